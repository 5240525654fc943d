/*
 * Loads a movie plot for MovieDetailActivity. The database reads and writes and the AI call each
 * run on Dispatchers.IO, while setPlot runs back in the caller's context.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MovieDetailLoader(
    private val config: AiService.Config,
    private val database: AppDatabase,
    private val activity: MovieDetailActivity,
    private val lookupKey: String,
    private val languageCode: String,
    private val title: String,
    private val year: String
) {
    // Uses the cached plot if present; otherwise asks the AI service and caches a non-empty answer.
    suspend fun run() {
        val cachedPlot = withContext(Dispatchers.IO) {
            database.cacheDao().getCachedContent(lookupKey)
        }
        
        if (cachedPlot != null) {
            activity.setPlot(cachedPlot)
            return
        }
        
        val newPlot = withContext(Dispatchers.IO) {
            // Both spellings of Brazilian Portuguese go to the synopsis call. Any other code, such
            // as "en", goes to askInLanguage with the kind "movie".
            if (languageCode == "pt_BR" || languageCode == "pt-BR") {
                AiService.getMovieSynopsis(title, year, config)
            } else {
                AiService.askInLanguage(title, year, "movie", languageCode, config)
            }
        }
        
        // A null or empty answer is neither shown nor cached, so the next run asks again. The
        // cache write finishes before setPlot is called.
        if (newPlot != null && newPlot.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                val cacheEntry = AiCache(lookupKey, newPlot)
                database.cacheDao().insertCache(cacheEntry)
            }
            activity.setPlot(newPlot)
        }
    }
}
