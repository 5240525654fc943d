/*
 * Runs one clearing action, chosen by the constructor's mode, each time the instance is invoked as
 * a no-argument function. Modes 0 and 1 delete rows for the current profile and server on the IO
 * dispatcher. Back on the activity's coroutine, they then show a toast and pass the seven stat
 * views to SettingsActivity.refreshHistoryCounts. Mode 2 and every other value hand the same
 * database and views to methods on the activity instead. All work is launched on the activity's
 * lifecycleScope, so the coroutine is cancelled when that lifecycle is destroyed.
 */
package app.settings.actions

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.data.db.AppDatabase
import kotlinx.coroutines.launch

/**
 * History clearing actions: each mode launches its coroutine on the activity's scope and then
 * refreshes the stat views.
 *
 *  - `mode == 0` → clears the movie watch progress.
 *  - `mode == 1` → clears the series watch progress and the episode selection.
 */
class ClearHistoryLauncher(
    private val activity: SettingsActivity,
    private val database: AppDatabase,
    private val statView1: TextView,
    private val statView2: TextView,
    private val statView3: TextView,
    private val statView4: TextView,
    private val statView5: TextView,
    private val statView6: TextView,
    private val statView7: TextView,
    private val mode: Int,
) : () -> Unit {

    /**
     * Every branch calls launchClear, which switches on mode again, so any Int, including negative
     * values, ends in a defined action there.
     */
    override operator fun invoke() {
        when (mode) {
            0 -> launchClear()
            1 -> launchClear()
            2 -> launchClear()
            else -> launchClear()
        }
    }

    private fun launchClear() {
        when (mode) {
            0 -> activity.lifecycleScope.launch {
                // The deletes run off the main thread, and the toast and refresh below start only
                // after withContext returns, so the counts are refreshed after the delete has
                // finished.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    val vodDao = database.progressDao()
                    // The profile and server are read when the delete runs, not when the launcher
                    // is built, so switching profile in between changes which rows are targeted.
                    val profile = G3App.currentProfile().profileId
                    val server = G3App.currentProfile().serverKey
                    vodDao.deleteProgressByType(profile, server, "movie")
                }
                activity.showToast("Hist\u00f3rico de filmes limpo!")
                SettingsActivity.refreshHistoryCounts(activity, statView1, statView2, statView3, statView4, statView5, statView6, statView7, database)
            }
            1 -> activity.lifecycleScope.launch {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    val vodDao = database.progressDao()
                    val profile = G3App.currentProfile().profileId
                    val server = G3App.currentProfile().serverKey
                    // Clearing series takes two calls in the same IO block: progress rows of type
                    // "series", then the series watch state for the same profile and server.
                    vodDao.deleteProgressByType(profile, server, "series")
                    val seriesWatchStateDao = database.seriesWatchStateDao()
                    val profile2 = G3App.currentProfile().profileId
                    val server2 = G3App.currentProfile().serverKey
                    seriesWatchStateDao.deleteByProfileAndServer(profile2, server2)
                }
                activity.showToast("Hist\u00f3rico de s\u00e9ries limpo!")
                // The refresh uses the same seven views as the movie branch, so both modes update
                // identical counters.
                SettingsActivity.refreshHistoryCounts(activity, statView1, statView2, statView3, statView4, statView5, statView6, statView7, database)
            }
            // Mode 2 clears the whole history and any other value the favorites, both on the
            // activity with the same stat views.
            2 -> activity.lifecycleScope.launch { activity.clearAllHistory(activity, database, statView1, statView2, statView3, statView4, statView5, statView6, statView7) }
            else -> activity.lifecycleScope.launch { activity.clearFavorites(activity, database, statView1, statView2, statView3, statView4, statView5, statView6, statView7) }
        }
    }
}
