package app.portal.sync

import app.base.BaseActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The block ChannelMatcher.loadRating runs on IO: the watch/rating report for one title. */
class HomeAdapterCallback(
    private val watchedSeconds: Int,
    private val activity: BaseActivity,
    private val channel: Channel,
    private val progress: PlaybackProgress?,
    private val stars: Int?,
    private val operation: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WatchProgressReporter(watchedSeconds, activity, channel, progress, stars, operation).report()
    }
}
