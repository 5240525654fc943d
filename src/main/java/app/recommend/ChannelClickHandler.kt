/*
 * Handles item clicks on the recommendation screen, and the index given at construction picks the
 * branch. Index 0 treats the item as a Channel and opens the series or movie detail page with the
 * activity's server credentials. Any other index treats the item as a genre string and reloads
 * recommendations for it on the IO dispatcher.
 */
package app.recommend

import app.status.AppHolder
import app.recommend2.CachedRecommendLambda
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.recommend.RecommendationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChannelClickHandler(
    private val activity: RecommendationActivity,
    private val index: Int,
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        when (index) {
            0 -> {
                // The item must be a Channel here, because any other type throws
                // ClassCastException.
                val channel = item as Channel
                val preferences = (AppHolder.getApp()).appPreferences
                // Only the exact string "series" opens the series page, and every other stream
                // type opens the movie detail.
                if (activity.streamType == "series") {
                    preferences.openSeriesDetail(
                        activity,
                        channel,
                        activity.serverDns,
                        activity.serverUser,
                        activity.serverPass,
                    )
                } else {
                    preferences.openMovieDetail(
                        activity,
                        channel,
                        activity.serverDns,
                        activity.serverUser,
                        activity.serverPass,
                    )
                }
            }
            else -> {
                val genre = item as String
                activity.loadRecommendations {
                    withContext(Dispatchers.IO) {
                        CachedRecommendLambda.load(activity.streamType, genre, activity.adapter.value)
                    }
                }
            }
        }
    }
}
