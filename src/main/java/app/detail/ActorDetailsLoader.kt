/*
 * Fills an actor detail panel for one cast member, using a movie-database person record first and
 * an AI service as a fallback. load() resolves a person id, fetches the details, hides the
 * progress bar, then fills in the photo, biography, birthday and birthplace views in that order.
 * Every database and network call is wrapped in withContext(Dispatchers.IO), but view fields are
 * set directly, so load() must run in a coroutine whose context may touch views. The AI results
 * are stored in the app database's cache table under keys built from the member's name, so repeat
 * visits reuse them instead of asking again.
 */
package app.detail

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.core2.BaseApplication
import app.prefs.AppHelper
import app.prefs.PreferencesProvider
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.api.TmdbService
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.data.model.CastMember
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The photo, bio and progress views and the three birthday/birthplace views come in from the
 * caller; nothing is stored between calls, so each load() starts from the member alone.
 */
class ActorDetailsLoader(
    private val activity: SeriesDetailActivity,
    private val member: CastMember,
    private val progressBar: ProgressBar,
    private val photoView: ImageView,
    private val bioView: TextView,
    private val birthdayContainer: View,
    private val birthdayRow: View,
    private val birthplaceRow: View
) {
    suspend fun load() {
        val app = app.status.AppHolder.getApp()
        val db = app.database
        // The AI settings come from the user preferences plus the app state store; the cast to
        // G3App is what exposes stateStore, and every AI step below is skipped unless
        // config.hasAnyProvider() is true.
        val config = AiService.configFromPrefs(
            PreferencesProvider.Preferences.getPreferences(activity),
            (app as G3App).stateStore
        )
        var dataLanguage = activity.getSharedPreferences(AppHelper.prefsName, android.content.Context.MODE_PRIVATE).getString("app_language", "pt_BR") ?: "pt_BR"

        var personDetails: TmdbService.PersonDetails? = null
        var personId = member.id
        // A non-positive id means the member carries no database id, so one is looked up by name;
        // a null search result becomes 0, which skips the details fetch and leaves personDetails
        // null.
        if (personId <= 0) {
            personId = withContext(Dispatchers.IO) {
                TmdbService.searchPersonId(member.name)
            } ?: 0
        }
        if (personId > 0) {
            personDetails = withContext(Dispatchers.IO) {
                TmdbService.fetchPersonDetails(personId)
            }
        }
        // The spinner is hidden once the network lookups end, before the image, AI and cache
        // steps, which have their own loading text or placeholder.
        progressBar.visibility = View.GONE

        // An empty string stands for "no biography", both when the details are missing and when
        // they hold none; the last block of load() tests for that.
        var plotExists = personDetails?.biography ?: ""

        if (personDetails != null) {
            // The remote photo is only requested when the member has no profile path of its own;
            // w200 in the URL selects the image size, and the placeholder shows until Coil's
            // request completes.
            if (member.profilePath.isNullOrEmpty() && personDetails.profilePath.isNotEmpty()) {
                val photoUrl = "https://image.tmdb.org/t/p/w200${personDetails.profilePath}"
                val imageLoader = Coil.imageLoader(photoView.context)
                val request = ImageRequest.Builder(photoView.context)
                    .data(photoUrl)
                    .target(photoView)
                    .crossfade(true)
                    .transformations(RoundedCornersTransformation(8F))
                    .placeholder(R.drawable.cast_photo_bg)
                    .build()
                imageLoader.enqueue(request)
            }
        }

        if (plotExists.isNotEmpty()) {
            bioView.text = plotExists
            val isPt = dataLanguage == "pt_BR" || dataLanguage == "pt-BR"
            // Translation runs when the app language is not Portuguese, or when the text is judged
            // long English, and a provider exists; the untranslated text already shown stays if
            // every later step fails.
            if ((!isPt || SeriesDetailActivity.isLongEnglishText(activity, plotExists)) && config.hasAnyProvider()) {
                // Spaces become underscores, so language "en" and name "Ann Lee" give the key
                // "bio_en_Ann_Lee"; the language in the key keeps translations for different
                // languages apart.
                val cacheKey = "bio_${dataLanguage}_${member.name}".replace(" ", "_")
                val cachedTranslation = withContext(Dispatchers.IO) {
                    db.cacheDao().getCachedContent(cacheKey)
                }
                if (cachedTranslation != null) {
                    bioView.text = cachedTranslation
                } else {
                    val translatedBio = withContext(Dispatchers.IO) {
                        AiService.translateText(plotExists, dataLanguage, "biography", config)
                    }
                    // A null, empty or unchanged answer is neither cached nor shown, so the next
                    // load asks the AI again.
                    if (!translatedBio.isNullOrEmpty() && translatedBio != plotExists) {
                        withContext(Dispatchers.IO) {
                            db.cacheDao().insertCache(AiCache(cacheKey, translatedBio))
                        }
                        bioView.text = translatedBio
                    }
                }
            }
        }

        if (personDetails != null) {
            // An empty birthday is treated like a missing one and sends the code to the AI branch
            // when a provider exists.
            val dob = personDetails.birthday.takeIf { it.isNotEmpty() }
            if (dob != null) {
                birthdayContainer.visibility = View.VISIBLE
                val dobRow = birthdayRow.findViewById<TextView>(R.id.actorBirthday)
                dobRow.text = SeriesDetailActivity.formatAirDate(activity, dob)
            } else if (config.hasAnyProvider()) {
                val cacheKey = "birthday_${member.name}".replace(" ", "_")
                // The cache is read first and the AI is only called on a miss; a fetched non-empty
                // answer is stored under the same "birthday_" key used by the other two birthday
                // branches, so all three share one entry.
                val aiResult = withContext(Dispatchers.IO) {
                    db.cacheDao().getCachedContent(cacheKey)
                } ?: withContext(Dispatchers.IO) {
                    AiService.getPersonBirthdayInfo(member.name, config)
                }?.also { fetched ->
                    if (fetched.isNotEmpty()) {
                        withContext(Dispatchers.IO) {
                            db.cacheDao().insertCache(AiCache(cacheKey, fetched))
                        }
                    }
                }
                // The answer has the form "birthday|birthplace", "ND" marking an unknown part
                val parts = aiResult?.split("|")
                val dobPart = parts?.getOrNull(0)?.trim()
                val bpPart = parts?.getOrNull(1)?.trim()

                birthdayContainer.visibility = View.VISIBLE
                if (!dobPart.isNullOrEmpty() && dobPart != "ND") {
                    val dobRow = birthdayRow.findViewById<TextView>(R.id.actorBirthday)
                    dobRow.text = SeriesDetailActivity.formatAirDate(activity, dobPart)
                } else {
                    val dobRow = birthdayRow.findViewById<TextView>(R.id.actorBirthday)
                    dobRow.text = activity.getString(R.string.actor_birthday_unknown)
                }
                
                // The AI birthplace is only used when the record has none; a record birthplace is
                // written by the block that follows.
                if (personDetails.placeOfBirth.isEmpty()) {
                    birthplaceRow.visibility = View.VISIBLE
                    if (!bpPart.isNullOrEmpty() && bpPart != "ND") {
                        val bpRow = birthdayRow.findViewById<TextView>(R.id.actorBirthplace)
                        bpRow.text = bpPart
                    } else {
                        val bpRow = birthdayRow.findViewById<TextView>(R.id.actorBirthplace)
                        bpRow.text = activity.getString(R.string.actor_birthday_unknown)
                    }
                }
            } else {
                birthdayContainer.visibility = View.VISIBLE
                val dobRow = birthdayRow.findViewById<TextView>(R.id.actorBirthday)
                dobRow.text = activity.getString(R.string.actor_birthday_unknown)
            }
            
            // The record's birthplace always wins. When it is empty and the record had a birthday,
            // only the birthplace half of the AI answer is needed. When both are empty, the
            // birthplace row was already handled in the AI branch above, or is left as it was when
            // no provider exists.
            if (personDetails.placeOfBirth.isNotEmpty()) {
                birthplaceRow.visibility = View.VISIBLE
                val bpRow = birthdayRow.findViewById<TextView>(R.id.actorBirthplace)
                bpRow.text = personDetails.placeOfBirth
            } else if (dob != null) {
                if (config.hasAnyProvider()) {
                    val cacheKey = "birthday_${member.name}".replace(" ", "_")
                    val aiResult = withContext(Dispatchers.IO) {
                        db.cacheDao().getCachedContent(cacheKey)
                    } ?: withContext(Dispatchers.IO) {
                        AiService.getPersonBirthdayInfo(member.name, config)
                    }?.also { fetched ->
                        if (fetched.isNotEmpty()) {
                            withContext(Dispatchers.IO) {
                                db.cacheDao().insertCache(AiCache(cacheKey, fetched))
                            }
                        }
                    }
                    // Index 1 is the birthplace half; the birthday half is ignored here because
                    // the record already supplied one.
                    val bpPart = aiResult?.split("|")?.getOrNull(1)?.trim()
                    birthplaceRow.visibility = View.VISIBLE
                    val bpRow = birthdayRow.findViewById<TextView>(R.id.actorBirthplace)
                    if (!bpPart.isNullOrEmpty() && bpPart != "ND") {
                        bpRow.text = bpPart
                    } else {
                        bpRow.text = activity.getString(R.string.actor_birthday_unknown)
                    }
                } else {
                    birthplaceRow.visibility = View.VISIBLE
                    val bpRow = birthdayRow.findViewById<TextView>(R.id.actorBirthplace)
                    bpRow.text = activity.getString(R.string.actor_birthday_unknown)
                }
            }
        } else if (config.hasAnyProvider()) {
            val cacheKey = "birthday_${member.name}".replace(" ", "_")
            val aiResult = withContext(Dispatchers.IO) {
                db.cacheDao().getCachedContent(cacheKey)
            } ?: withContext(Dispatchers.IO) {
                AiService.getPersonBirthdayInfo(member.name, config)
            }?.also { fetched ->
                if (fetched.isNotEmpty()) {
                    withContext(Dispatchers.IO) {
                        db.cacheDao().insertCache(AiCache(cacheKey, fetched))
                    }
                }
            }
            val parts = aiResult?.split("|")
            val dobPart = parts?.getOrNull(0)?.trim()
            val bpPart = parts?.getOrNull(1)?.trim()

            birthdayContainer.visibility = View.VISIBLE
            val dobRow = birthdayRow.findViewById<TextView>(R.id.actorBirthday)
            dobRow.text = if (!dobPart.isNullOrEmpty() && dobPart != "ND") {
                SeriesDetailActivity.formatAirDate(activity, dobPart)
            } else {
                activity.getString(R.string.actor_birthday_unknown)
            }
            birthplaceRow.visibility = View.VISIBLE
            val bpRow = birthdayRow.findViewById<TextView>(R.id.actorBirthplace)
            if (!bpPart.isNullOrEmpty() && bpPart != "ND") {
                bpRow.text = bpPart
            } else {
                bpRow.text = activity.getString(R.string.actor_birthday_unknown)
            }
        } else {
            birthdayContainer.visibility = View.VISIBLE
            val dobRow = birthdayRow.findViewById<TextView>(R.id.actorBirthday)
            dobRow.text = activity.getString(R.string.actor_birthday_unknown)
            birthplaceRow.visibility = View.VISIBLE
            val bpRow = birthdayRow.findViewById<TextView>(R.id.actorBirthplace)
            bpRow.text = activity.getString(R.string.actor_birthday_unknown)
        }

        // The generated biography uses the "actor_bio_" prefix and no language, so it never
        // collides with the translated "bio_" entries above.
        if (plotExists.isEmpty()) {
            val cacheKey = "actor_bio_${member.name}".replace(" ", "_")
            if (!config.hasAnyProvider()) {
                bioView.text = activity.getString(R.string.actor_bio_unavailable)
            } else {
                val cachedBio = withContext(Dispatchers.IO) {
                    db.cacheDao().getCachedContent(cacheKey)
                }
                if (cachedBio != null) {
                    bioView.text = cachedBio
                } else {
                    // The loading text covers the AI call; on a null or empty answer it is
                    // replaced by the unavailable text and nothing is cached, so a later load
                    // retries.
                    bioView.text = activity.getString(R.string.actor_bio_loading)
                    val bio = withContext(Dispatchers.IO) {
                        AiService.getActorBiography(member.name, config)
                    }
                    if (bio.isNullOrEmpty()) {
                        bioView.text = activity.getString(R.string.actor_bio_unavailable)
                    } else {
                        withContext(Dispatchers.IO) {
                            db.cacheDao().insertCache(AiCache(cacheKey, bio))
                        }
                        bioView.text = bio
                    }
                }
            }
        }
    }
}
