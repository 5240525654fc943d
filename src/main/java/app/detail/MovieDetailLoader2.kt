/*
 * Fills the movie detail screen in two passes, updating views after each background lookup
 * returns. First, MovieDetailAiLoader runs on Dispatchers.IO, and its result sets the container
 * extension, plot, meta line, rating, director and cover. Then the TMDB details are fetched, but
 * they are dropped unless AppHelper.hasCommonCast accepts the VOD and TMDB cast lists. The plot is
 * chosen from TMDB, then the VOD plot, then the intent; when an AI provider is configured,
 * translation or synopsis generation is launched in lifecycleScope. Last, the TMDB data overrides
 * the rating, meta line and images and builds the cast row, with showCast or an empty-state text
 * as fallbacks.
 */
package app.detail

import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.api.TmdbService.fetchMovieDetails
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import app.status.AppHolder
import app.prefs.AppHelper
import app.prefs.PreferencesProvider
import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import coil.transform.RoundedCornersTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

    suspend fun com.lorvorio.playercore.ui.detail.MovieDetailActivity.loadMovieDetails() {
    val app = AppHolder.get()

    val vodInfo = withContext(Dispatchers.IO) {
        MovieDetailAiLoader(app, this@loadMovieDetails).run()
    }

    if (vodInfo != null) {
        // ifEmpty keeps the activity's current extension when the loader returns an empty one.
        containerExt = vodInfo.containerExtension.ifEmpty { containerExt }
        if (vodInfo.plot.isNotEmpty()) setPlot(vodInfo.plot)
        val year = intent.getStringExtra("year").orEmpty()
        val genre = vodInfo.genre.ifEmpty { intent.getStringExtra("genre").orEmpty() }
        // An empty value becomes null so it drops out of the meta line; "1:45:00" is kept as is,
        // and "105" becomes "105 min".
        val duration = vodInfo.duration.let {
            if (it.isEmpty()) null else if (it.contains(":")) it else "$it min"
        }
        // For example, year "2020", genre "Drama" and "105 min" give "2020 • Drama • 105 min"; any
        // empty part is skipped.
        metaView.text = listOf(
            year.ifEmpty { null },
            genre.ifEmpty { null },
            duration
        ).filterNotNull().joinToString(" • ")

        // A rating of "0" counts as missing, so the row stays hidden.
        vodInfo.rating.takeIf { it.isNotEmpty() && it != "0" }?.let {
            ratingRow.visibility = View.VISIBLE
            ratingView.text = it
        }

        if (vodInfo.director.isNotEmpty()) {
            directorView.visibility = View.VISIBLE
            directorView.text = "Dir. ${vodInfo.director}"
        }

        // The images are reloaded only when the cover differs from the one the activity already
        // shows.
        if (vodInfo.coverUrl.isNotEmpty() && vodInfo.coverUrl != coverUrl) {
            poster.load(vodInfo.coverUrl) {
                crossfade(true)
                transformations(RoundedCornersTransformation(8f))
            }
            backdrop.load(vodInfo.coverUrl) {
                crossfade(true)
            }
        }
    }

    // A non-numeric id becomes null, so the lookup also receives the channel name and year to work
    // with.
    val numericTmdbId = tmdbId.toIntOrNull()
    val intentYear = intent.getStringExtra("year").orEmpty()
    val intentChannelName = intent.getStringExtra("channel_name").orEmpty()

    var tmdbDetails = withContext(Dispatchers.IO) {
        fetchMovieDetails(numericTmdbId, intentChannelName, intentYear)
    }

    if (tmdbDetails != null) {
        val tmdbCastNames = tmdbDetails.cast.map { it.name }
        // When vodInfo is null, null is passed as the VOD cast, and the result decides whether
        // TMDB data is used at all.
        if (!AppHelper.hasCommonCast(vodInfo?.cast, tmdbCastNames)) {
            tmdbDetails = null
        }
    }
    // Hidden only after both lookups finish, whatever they returned.
    loadingRow.visibility = View.GONE

    val xtreamPlotText = intent.getStringExtra("plot").orEmpty()
    // Precedence is the TMDB overview, then the VOD plot, then the plot extra from the intent,
    // which may be empty.
    val displayPlot = tmdbDetails?.overview?.takeIf { it.isNotEmpty() }
        ?: vodInfo?.plot?.takeIf { it.isNotEmpty() }
        ?: xtreamPlotText

    val db = app.database
    val prefs = PreferencesProvider.Preferences.get(this)
    val stateStore = (app as G3App).stateStore
    val aiConfig = AiService.configFromPrefs(prefs, stateStore)

    // Falls back to "pt_BR" when no language has been saved.
    val appLang = this@loadMovieDetails.getSharedPreferences(AppHelper.prefsName, Context.MODE_PRIVATE).getString("app_language","pt_BR") ?: "pt_BR"
    
    if (displayPlot.isNotEmpty()) {
        setPlot(displayPlot)
        // Translate when the UI language isn't Portuguese, or when the displayed plot seems to be in English
        val needsTranslate = (appLang != "pt_BR" && appLang != "pt-BR") || looksEnglish(displayPlot)
        if (needsTranslate && aiConfig.hasAnyProvider()) {
            // Launched rather than awaited, so the rest of the screen fills in while the
            // translation runs, and it is cancelled with the activity's lifecycle.
            this@loadMovieDetails.lifecycleScope.launch {
                loadMovieDetailPlot(aiConfig, db, this@loadMovieDetails, appLang, intentChannelName, intentYear, displayPlot)
            }
        }
    } else {
        // For example, "en", "The Movie" and "2020" give "movie_synopsis_en_The_Movie_2020".
        val cacheKey = "movie_synopsis_${appLang}_${intentChannelName}_$intentYear".replace(" ", "_")
        if (aiConfig.hasAnyProvider()) {
            this@loadMovieDetails.lifecycleScope.launch {
                MovieDetailLoader(aiConfig, db, this@loadMovieDetails, cacheKey, appLang, intentChannelName, intentYear).run()
            }
        }
    }

    if (tmdbDetails != null) {
        // A rating of "0.0" counts as missing; otherwise it replaces any rating shown from the VOD
        // info.
        if (tmdbDetails.rating != "0.0") {
            ratingRow.visibility = View.VISIBLE
            ratingView.text = tmdbDetails.rating
        }

        val genre = tmdbDetails.genres.ifEmpty { intent.getStringExtra("genre").orEmpty() }
        val runtime = tmdbDetails.runtime.takeIf { it > 0 }?.let { "$it min" }
        // The release-date year is used only when the year extra is absent, so "2019-05-10" gives
        // "2019"; an empty extra is filtered out instead.
        metaView.text = listOf(
            intent.getStringExtra("year") ?: tmdbDetails.releaseDate.take(4),
            genre.ifEmpty { null },
            runtime
        ).filter { !it.isNullOrEmpty() }.joinToString(" • ")

        // Replaces the backdrop set from the VOD cover.
        if (tmdbDetails.backdropPath.isNotEmpty()) {
            backdrop.load("https://image.tmdb.org/t/p/w780${tmdbDetails.backdropPath}") {
                crossfade(true)
            }
        }

        // The TMDB poster is used only when the activity has no cover of its own.
        if (tmdbDetails.posterPath.isNotEmpty() && coverUrl.isEmpty()) {
            poster.load("https://image.tmdb.org/t/p/w780${tmdbDetails.posterPath}") {
                crossfade(true)
                transformations(RoundedCornersTransformation(8f))
            }
        }

        if (tmdbDetails.cast.isNotEmpty()) {
            cast = tmdbDetails.cast.joinToString(", ") { it.name }
            castEmptyText.visibility = View.GONE
            castScrollView.visibility = View.VISIBLE
            // Cleared first so a repeated call does not append a second copy of the cast.
            castContainer.removeAllViews()

            tmdbDetails.cast.forEach { actor ->
                val itemView = LayoutInflater.from(this@loadMovieDetails).inflate(R.layout.item_cast_member, castContainer, false)

                val photoView = itemView.findViewById<ImageView>(R.id.castPhoto)
                // Gender 1 gets the female avatar; every other value gets the male one.
                val placeholder = if (actor.gender == 1) R.drawable.avatar_female else R.drawable.avatar_male
                val photoUrl = actor.profilePath?.let { "https://image.tmdb.org/t/p/w200$it" }

                if (photoUrl != null && photoUrl.isNotEmpty()) {
                    photoView.load(photoUrl) {
                        crossfade(true)
                        transformations(RoundedCornersTransformation(8f))
                        placeholder(placeholder)
                        // A failed download falls back to the same avatar.
                        error(placeholder)
                    }
                } else {
                    val actorId = actor.id
                    photoView.setImageResource(placeholder)
                    // Without a profile path, the avatar stays in place and loadCastPhoto is tried
                    // only for actors with a positive id.
                    if (actorId > 0) {
                        this@loadMovieDetails.lifecycleScope.launch {
                            loadCastPhoto(photoView, actor, placeholder)
                        }
                    }
                }

                itemView.findViewById<TextView>(R.id.castName).text = actor.name
                val charView = itemView.findViewById<TextView>(R.id.castCharacter)
                if (actor.character.isNotEmpty()) {
                    charView.text = actor.character
                    charView.visibility = View.VISIBLE
                } else {
                    charView.visibility = View.GONE
                }

                itemView.setOnClickListener {
                    showActorDialog(actor, itemView)
                }

                castContainer.addView(itemView)
            }
        } else if (vodInfo?.cast?.isNotEmpty() == true) {
            showCast(vodInfo.cast)
        } else {
            castEmptyText.visibility = View.VISIBLE
        }
    } else {
        if (vodInfo?.cast?.isNotEmpty() == true) {
            showCast(vodInfo.cast)
        } else {
            castEmptyText.visibility = View.VISIBLE
        }
    }
}
