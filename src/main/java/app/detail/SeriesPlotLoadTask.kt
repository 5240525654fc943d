/*
 * Shows an episode's plot, translated once and then cached per episode. A cached value is shown
 * and ends the work early. Otherwise the plot is translated on the IO dispatcher, then stored and
 * shown.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SeriesPlotLoadTask(config: AiService.Config, database: AppDatabase, activity: SeriesDetailActivity, title: String, season: String, episodeNumber: String, plotText: String) {
    // Spaces become underscores, so "The Office", 2, 3 gives series_plot_The_Office_2_3.
    val key = "series_plot_${title}_${season}_$episodeNumber".replace(" ", "_")
    
    // Check cache
    val cached = withContext(Dispatchers.IO) {
        fetchCachedValueCoroutine(database, key)
    } as String?
    
    if (cached != null) {
        activity.setPlot(cached)
        return
    }
    
    // Translate
    val translated = withContext(Dispatchers.IO) {
        PlotTranslationTask(plotText, title, config)
    } as String?
    
    if (!translated.isNullOrEmpty() && translated != plotText) {
        withContext(Dispatchers.IO) {
            saveAiCacheCoroutine(database, key, translated)
        }
        activity.setPlot(translated)
    }
}
