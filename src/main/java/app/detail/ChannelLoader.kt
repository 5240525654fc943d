/*
 * Finds the activity's movie channel in the local database and passes it, with the given rating,
 * to ChannelMatcher.
 */
package app.detail

import app.portal.sync.ChannelMatcher
import app.status.DatabaseProvider
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.lorvorio.playercore.ui.detail.MovieDetailActivity

class ChannelLoader(
    private val activity: MovieDetailActivity,
    private val rating: Int?,
) {
    suspend fun load() {
        val db = DatabaseProvider.get(activity)
        // Without a matching movie channel the load ends without calling ChannelMatcher.
        val channel = db.channelDao().findChannel(activity.streamId, "movie") ?: return
        suspendCoroutineUninterceptedOrReturn<Any?> { ChannelMatcher.loadRating(activity, channel, rating, it) }
    }
}
