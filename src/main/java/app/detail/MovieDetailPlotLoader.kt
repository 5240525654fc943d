/*
 * Shows a movie's plot on the detail screen. It prefers a cached translation and otherwise asks
 * the AI service for one. The cache lookup, the translation request and the cache write run on the
 * IO dispatcher, and setPlot runs back in the caller's context. A new translation is saved before
 * it is shown, so later visits with the same key read it from the cache.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMovieDetailPlot(
    config: AiService.Config,
    database: AppDatabase,
    activity: MovieDetailActivity,
    title: String,
    year: String,
    language: String,
    plot: String
) {
    // Spaces become underscores, so "The Matrix", "1999", "en" gives
    // movie_plot_The_Matrix_1999_en.
    val cacheKey = "movie_plot_${title}_${year}_$language".replace(" ", "_")
    val cachedPlot = withContext(Dispatchers.IO) {
        cachedPlotLookup(database, cacheKey)
    }

    if (cachedPlot != null) {
        activity.setPlot(cachedPlot)
    } else {
        val translatedPlot = withContext(Dispatchers.IO) {
            translatePlotTask(plot, title, config)
        }
        // A translation identical to the original plot is neither cached nor shown
        if (!translatedPlot.isNullOrEmpty() && translatedPlot != plot) {
            withContext(Dispatchers.IO) {
                saveAiCache(database, cacheKey, translatedPlot)
            }
            activity.setPlot(translatedPlot)
        }
    }
}
