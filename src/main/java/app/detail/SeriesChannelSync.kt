/*
 * Finds the series channel for the activity's stream and hands it, with the value, to
 * ChannelMatcher.loadRating, suspending until that call completes.
 */
package app.detail

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import app.portal.sync.ChannelMatcher
import app.status.DatabaseProvider

internal suspend fun SeriesChannelSync(activity: SeriesDetailActivity, value: Int?): Unit? {
    // Returns null when no channel matches.
    val ch = DatabaseProvider.get(activity).channelDao().findChannel(activity.streamId, "series") ?: return null
    suspendCoroutineUninterceptedOrReturn<Any?> { ChannelMatcher.loadRating(activity, ch, value, it) }
    return Unit
}
