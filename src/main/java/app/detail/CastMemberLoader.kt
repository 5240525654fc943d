/*
 * Fills an actor detail panel for one cast member. It resolves a person id, fetches that person's
 * details on the IO dispatcher, then writes photo, biography, birthday and birthplace into the
 * given views. When fields are missing, or the biography may need another language, it falls back
 * to AI calls configured from preferences. Those calls read and write a database cache keyed by
 * member name, so a repeat view can skip the request. Blocking work runs inside
 * withContext(Dispatchers.IO), but every view write happens in the caller's context, so load must
 * run in a coroutine that may touch views.
 */
package app.detail

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.prefs.AppHelper
import app.prefs.PreferencesProvider
import app.status.AppHolder
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.CastMember
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CastMemberLoader(
    private val activity: MovieDetailActivity,
    private val member: CastMember,
    private val loadingBar: ProgressBar,
    private val rootView: View,
    private val photoView: ImageView,
    private val bioView: TextView,
    private val birthdayRow: View,
    private val birthplaceRow: View
) {

    suspend fun load() {
        val application = AppHolder.get()
        val database = application.database
        val prefs = PreferencesProvider.Preferences.getPreferences(activity)
        val config = AiService.configFromPrefs(prefs, (application as G3App).stateStore)
        val sharedPrefs = activity.getSharedPreferences(AppHelper.prefsName, Context.MODE_PRIVATE)
        // The language defaults to pt_BR when the preference is absent, and the Elvis operator
        // also covers a stored null.
        val languageCode = sharedPrefs.getString("app_language", "pt_BR") ?: "pt_BR"
        // A positive member id is used directly; otherwise the result of PersonSearchTask becomes
        // the id, with null treated as 0, and an id of 0 skips the details fetch.
        val personId = if (member.id > 0) member.id else (withContext(Dispatchers.IO) { PersonSearchTask(member) } as Int? ?: 0)
        val details = if (personId > 0) {
            withContext(Dispatchers.IO) { fetchPersonDetailsCoroutine(personId) }
        } else null

        // The spinner is hidden once the lookup ends, whether or not details came back; missing
        // fields become empty strings.
        loadingBar.visibility = View.GONE
        val biography = details?.biography ?: ""
        val birthday = details?.birthday ?: ""
        val placeOfBirth = details?.placeOfBirth ?: ""

        val birthdayTextView = rootView.findViewById<TextView>(R.id.actorBirthday)
        val birthplaceTextView = rootView.findViewById<TextView>(R.id.actorBirthplace)

        // A photo is requested only when the member had no profile path and the details supply
        // one; it loads asynchronously with 8-pixel rounded corners.
        if (details != null && member.profilePath.isNullOrEmpty() && details.profilePath.isNotEmpty()) {
            val photoUrl = "https://image.tmdb.org/t/p/w200" + details.profilePath
            val imageLoader = Coil.imageLoader(photoView.context)
            val request = ImageRequest.Builder(photoView.context).apply {
                data(photoUrl)
                target(photoView)
                crossfade(true)
                transformations(RoundedCornersTransformation(8f))
                placeholder(R.drawable.cast_photo_bg)
            }.build()
            imageLoader.enqueue(request)
        }

        if (biography.length > 0) {
            // The original text is shown first, so the view is filled while cache or translation
            // work runs.
            bioView.text = biography
            // Translation is tried for any language other than pt_BR or pt-BR (en_US, for
            // example), or when looksEnglish flags the text under pt_BR; with no AI provider, the
            // original text stays.
            if ((languageCode != "pt_BR" && languageCode != "pt-BR") || activity.looksEnglish(biography)) {
                if (config.hasAnyProvider()) {
                    // Spaces become underscores, so language es and name A B give bio_es_A_B;
                    // members sharing a name share an entry.
                    val cacheKey = "bio_${languageCode}_${member.name}".replace(" ", "_")
                    val cached = withContext(Dispatchers.IO) { AiCacheLoader(database, cacheKey) }
                    if (cached != null) {
                        bioView.text = cached
                    } else {
                        val translated = withContext(Dispatchers.IO) { BiographyTranslationTask(biography, languageCode, config) } as String?
                        if (!translated.isNullOrEmpty() && translated != biography) {
                            withContext(Dispatchers.IO) { saveAiCache(database, cacheKey, translated) }
                            bioView.text = translated
                        }
                    }
                }
            }
        }

        if (birthday.length > 0) {
            birthdayRow.visibility = View.VISIBLE
            birthdayTextView.text = activity.formatBirthday(birthday)
        }

        if (placeOfBirth.length > 0) {
            birthplaceRow.visibility = View.VISIBLE
            birthplaceTextView.text = placeOfBirth
        }

        // The AI fallback runs only when a date or a place is missing and a provider exists;
        // otherwise any missing field gets the unknown text below.
        if ((birthday.length == 0 || placeOfBirth.length == 0) && config.hasAnyProvider()) {
            val personInfoKey = "person_info_${member.name}".replace(" ", "_")
            var aiResponse = withContext(Dispatchers.IO) { CacheEntryLookupTask(database, personInfoKey) } as String?

            if (aiResponse == null) {
                aiResponse = withContext(Dispatchers.IO) { fetchBirthdayInfo(member, config) }
                // An empty or null answer is not cached, so a later load asks again.
                if (!aiResponse.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) { writeAiCache(database, personInfoKey, aiResponse) }
                }
            }

            var parts: List<String>? = null
            if (aiResponse != null) {
                // The response is read as birthday|birthplace, so X|Y gives birthday X and
                // birthplace Y; a missing part or ND shows the unknown text.
                parts = aiResponse.split("|")
            }

            // Only fields the details lacked are filled from the AI, so a known value is never
            // overwritten.
            if (birthday.length == 0) {
                birthdayRow.visibility = View.VISIBLE
                var aiBirthday = parts?.getOrNull(0)?.let { it.trim() } ?: ""
                if (aiBirthday == "ND" || aiBirthday.isEmpty()) {
                    aiBirthday = ""
                }
                birthdayTextView.text = if (aiBirthday.length > 0) {
                    activity.formatBirthday(aiBirthday)
                } else {
                    activity.getString(R.string.actor_birthday_unknown)
                }
            }

            if (placeOfBirth.length == 0) {
                birthplaceRow.visibility = View.VISIBLE
                var aiBirthplace = parts?.getOrNull(1)?.let { it.trim() } ?: ""
                if (aiBirthplace == "ND" || aiBirthplace.isEmpty()) {
                    aiBirthplace = ""
                }
                birthplaceTextView.text = if (aiBirthplace.length > 0) {
                    aiBirthplace
                } else {
                    activity.getString(R.string.actor_birthday_unknown)
                }
            }
        } else {
            if (birthday.length == 0) {
                birthdayRow.visibility = View.VISIBLE
                birthdayTextView.text = activity.getString(R.string.actor_birthday_unknown)
            }
            if (placeOfBirth.length == 0) {
                birthplaceRow.visibility = View.VISIBLE
                birthplaceTextView.text = activity.getString(R.string.actor_birthday_unknown)
            }
        }

        // With no biography from the details, an AI biography is cached under actor_bio_ plus the
        // underscored name, a key separate from the translation entries.
        if (biography.length == 0) {
            val actorBioKey = "actor_bio_${member.name}".replace(" ", "_")
            if (config.hasAnyProvider()) {
                val cachedBio = withContext(Dispatchers.IO) { fetchCacheByKeyCoroutine(database, actorBioKey) }
                if (cachedBio != null) {
                    bioView.text = cachedBio
                } else {
                    // This loading text stays until the AI request returns, and is then replaced
                    // by the result or the unavailable text.
                    bioView.text = activity.getString(R.string.actor_bio_loading)
                    val aiBio = withContext(Dispatchers.IO) { ActorBiographyFetcher(member, config) }
                    if (aiBio.isNullOrEmpty()) {
                        bioView.text = activity.getString(R.string.actor_bio_unavailable)
                    } else {
                        withContext(Dispatchers.IO) { saveAiCache(database, actorBioKey, aiBio) }
                        bioView.text = aiBio
                    }
                }
            } else {
                bioView.text = activity.getString(R.string.actor_bio_unavailable)
            }
        }
    }
}
