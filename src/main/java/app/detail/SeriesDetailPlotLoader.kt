/*
 * Shows a series plot on the detail screen. It uses text cached under the raw title when there is
 * any, and otherwise loads a synopsis from the name, year and overview. A non-empty result goes to
 * CacheSaveTask under the same title key and is then shown. Unlike the movie loader, a result that
 * equals the overview is still used.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSeriesDetailPlot(
    config: AiService.Config,
    database: AppDatabase,
    activity: SeriesDetailActivity,
    title: String,
    name: String,
    year: String,
    overview: String
) {
    val cachedPlot = withContext(Dispatchers.IO) {
        cachedSeriesPlotLookup(database, title)
    }

    if (cachedPlot != null) {
        activity.setPlot(cachedPlot)
    } else {
        val translatedPlot = withContext(Dispatchers.IO) {
            SeriesSynopsisLoader(name, year, overview, config).load()
        }
        if (!translatedPlot.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                CacheSaveTask(database, title, translatedPlot)
            }
            activity.setPlot(translatedPlot)
        }
    }
}
