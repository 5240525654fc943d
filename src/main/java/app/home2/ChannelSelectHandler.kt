/*
 * Handles a tap or selection in the home content list: it stores the chosen position and cancels
 * any pending secondary job. Outside the "live" section, an item with no real rating and no cached
 * AI rating gets a rating load scheduled after 450 ms. The load runs only if the section, the
 * stored position and the item at that index still match.
 */
package app.home2

import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ChannelSelectHandler(private val activity: HomeActivity) : (Int, Channel) -> Unit {
    override fun invoke(index: Int, channel: Channel) {
        activity.lastContentPosition = index
        // Cancelling first means fast scrolling leaves only the latest selection's delayed job
        // alive.
        activity.secondaryJob?.cancel()
        if (activity.currentSection != "live") {
            val rating = channel.rating
            if ((rating.isNullOrEmpty() || channel.rating == "0" || channel.rating == "0.0") && !activity.contentAdapter.aiRatings.containsKey(channel.streamId)) {
                val section = activity.currentSection
                activity.secondaryJob = activity.lifecycleScope.launch {
                    delay(450L)
                    if (activity.currentSection == section && activity.lastContentPosition == index) {
                        val currentList = activity.contentAdapter.currentList
                        val item = currentList.getOrNull(index)
                        // Matching the stream id guards against the list having been replaced
                        // during the delay.
                        if (item != null && item.streamId == channel.streamId) {
                            activity.lifecycleScope.launch {
                                loadRating(channel, activity, index)
                            }
                        }
                    }
                }
            }
        }
    }
}
