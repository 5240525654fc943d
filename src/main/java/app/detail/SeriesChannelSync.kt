package app.detail

import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import app.portal.sync.ChannelMatcher
import app.status.DatabaseProvider

private suspend fun SeriesChannelSync(activity: SeriesDetailActivity, value: Int?): Unit? {
    // Returns null if no record exists for this stream as "series", which skips the rating load.
    val ch = DatabaseProvider.get(activity).notificationDao().findByStream(activity.streamId, "series") ?: return null
    ChannelMatcher.loadRating(activity, ch, value)
    return Unit
}
