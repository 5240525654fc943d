/*
 * Runs a supplied recommendation query on the IO dispatcher and shows the outcome. The loading
 * view is hidden, then either the empty message or the results list appears. The results list gets
 * a channel-opening adapter and a post-layout task.
 */
package app.recommend

import android.view.View
import app.adapters.ContentAdapter
import com.lorvorio.g3player.R
import app.recommend2.RecommendationItem
import com.lorvorio.playercore.ui.recommend.RecommendationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RecommendationResultsLoader(
    private val activity: RecommendationActivity,
    private val block: suspend () -> List<RecommendationItem>,
) {
    suspend fun load() {
        val items = withContext(Dispatchers.IO) { block() }
        activity.recLoading.visibility = View.GONE
        if (items.isEmpty()) {
            // The empty text is always the history message, whatever query the block ran.
            activity.recEmpty.setText(activity.getString(R.string.rec_history_empty))
            activity.recEmpty.visibility = View.VISIBLE
        } else {
            activity.rvResults.visibility = View.VISIBLE
            activity.rvResults.adapter = ContentAdapter(items, ChannelClickHandler(activity, 0), 4)
            activity.rvResults.post(RecommendationPostTask(activity, 1))
        }
    }
}
