/*
 * Maps an index to one action on a history channel: removing it, opening it live or in a movie or
 * series detail screen, or adding it to favorites. The detail screens also get the activity's
 * server address and credentials.
 */
package app.adapters

import app.status.AppHolder
import app.core2.BaseApplication
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.history.HistoryActivity

class HistoryItemAction(
    private val activity: HistoryActivity,
    private val channel: Channel,
    private val index: Int
) : () -> Unit {
    // Indices come in groups of three: live (0-2), movies (3-5), series (6-8)
    override fun invoke() {
        // In each group of three the first slot removes and the middle one opens the channel; the
        // third slot, and any index outside 0-8, adds to favorites.
        when (index) {
            0, 3, 6 -> HistoryActivity.removeFromHistory(activity, channel)
            1 -> {
                val app = AppHolder.get() as G3App
                app.appPreferences.openHomeLive(activity, channel)
                // Only the live case closes the history screen.
                activity.finish()
            }
            4 -> {
                val app = AppHolder.get() as G3App
                app.appPreferences.openMovieDetail(
                    activity,
                    channel,
                    activity.serverDns,
                    activity.serverUser,
                    activity.serverPass
                )
            }
            7 -> {
                val app = AppHolder.get() as G3App
                app.appPreferences.openSeriesDetail(
                    activity,
                    channel,
                    activity.serverDns,
                    activity.serverUser,
                    activity.serverPass
                )
            }
            else -> HistoryActivity.addToFavorites(activity, channel)
        }
    }
}
