/*
 * Routes clicks on the series detail screen to playback, tab switching, rating, favourites or
 * marking the series watched, depending on the action code fixed at construction. Every branch
 * reads episodes, resume fields and views from SeriesDetailActivity at click time, not when the
 * listener is built.
 */
package app.detail

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.status.AppHolder
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// One listener class for the series detail buttons; action selects which button it serves.
class DetailButtonClickListener(private val activity: SeriesDetailActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Plays the first episode from position zero; with no episodes the click does
                // nothing.
                val episode = activity.episodes.firstOrNull()
                if (episode != null) activity.playEpisode(episode, 0L)
            }
            1 -> {
                // Uses the saved resume episode and position if there is one, otherwise the first
                // episode from zero, and returns when the list is empty.
                var chosenEpisode = activity.resumeEpisode
                val position: Long
                if (chosenEpisode != null) {
                    position = activity.resumePosition
                } else {
                    chosenEpisode = activity.episodes.firstOrNull()
                    if (chosenEpisode == null) return
                    position = 0L
                }
                activity.playEpisode(chosenEpisode, position)
            }
            2 -> activity.finish()
            3 -> activity.selectTab(0)
            4 -> activity.selectTab(1)
            5 -> activity.selectTab(2)
            6 -> RatingDialogHelper.showRatingDialog(activity, activity.titleView.text.toString(), activity.userRating, SeriesDetailHandler(activity, 1))
            7 -> activity.lifecycleScope.launch { SeriesFavoriteToggler(activity) }
            else -> {
                if (!activity.episodes.isEmpty()) {
                    // Disabled before launching, so further clicks on this button are ignored
                    // while the refresh runs.
                    activity.btnMarkSeriesWatched.isEnabled = false
                    val app = AppHolder.getInstance()
                    val profileId = app.profileId
                    val serverKey = app.serverKey
                    // Copies the list, so the background job works on a snapshot that later
                    // changes to activity.episodes do not affect.
                    val list = activity.episodes.toList()
                    val streamId = activity.streamId
                    // The refresh runs in the application scope and is stored as app.appJob; the
                    // activity scope only hands the Deferred to SeriesWatchedMarker.
                    val async = app.scope.async { SeriesProgressRefresh(app, streamId, list, profileId, serverKey).refresh() }
                    app.appJob = async
                    activity.lifecycleScope.launch { SeriesWatchedMarker(async, activity).mark() }
                }
            }
        }
    }
}
