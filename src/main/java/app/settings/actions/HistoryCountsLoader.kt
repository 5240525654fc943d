/*
 * Reads the movie, series, all-history and favorites counts off the main thread. It then writes
 * them into four count labels and three badges, back on the caller's context.
 */
package app.settings.actions

import android.widget.TextView
import com.lorvorio.playercore.data.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the history and favorites counts and fills the count and badge views.
 */
internal class HistoryCountsLoader(
    private val movieHistoryCount: TextView,
    private val seriesHistoryCount: TextView,
    private val allHistoryCount: TextView,
    private val favoritesCount: TextView,
    private val badgeMovieHistory: TextView,
    private val badgeSeriesHistory: TextView,
    private val badgeFavorites: TextView,
    private val database: AppDatabase
) {
    suspend fun load() {
        // Only the database read runs on IO. The view updates below run after withContext returns
        // to the caller's context.
        val CR = withContext(Dispatchers.IO) { LoadCountsCoroutine(database).run() }

        setCountText(movieHistoryCount, CR.movie)
        setCountText(seriesHistoryCount, CR.series)
        setCountText(allHistoryCount, CR.all)
        setCountText(favoritesCount, CR.fav)

        // Badge counters — only shown when > 0
        setBadgeCount(badgeMovieHistory, CR.movie)
        setBadgeCount(badgeSeriesHistory, CR.series)
        setBadgeCount(badgeFavorites, CR.fav)
    }

    private fun setBadgeCount(view: TextView, count: Int) {
        // A hidden badge still gets its text, so a count of 0 is written even though it is not
        // shown.
        view.visibility = if (count > 0) android.view.View.VISIBLE else android.view.View.GONE
        view.text = count.toString()
    }

    private fun setCountText(view: TextView, count: Int) {
        // For example, 3 gives "3 itens", while 0 or a negative count gives "Vazio".
        view.text = if (count > 0) "$count itens" else "Vazio"
    }
}
