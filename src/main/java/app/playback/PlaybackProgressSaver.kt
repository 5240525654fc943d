/*
 * Saves playback progress in two steps: PushProgressWork always runs on the IO dispatcher, and
 * then, for movie or series channels only, WatchProgressReporter is called. The report is
 * throttled through the shared ChannelMatcher.imdbCache, which holds the last sent time and
 * position for each stream key.
 */
package app.playback

import android.os.SystemClock
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import app.core2.BaseApplication
import app.portal.sync.ChannelMatcher
import app.portal.sync.PushProgressWork
import app.portal.sync.SentState
import app.portal.sync.WatchProgressReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaybackProgressSaver(
    private val repository: BaseApplication,
    private val progress: PlaybackProgress,
    private val channel: Channel?
) {
    suspend fun save() {
        withContext(Dispatchers.IO) {
            PushProgressWork(repository, progress, channel)()
        }
        val sentCache = ChannelMatcher.imdbCache
        if (channel != null && channel.streamType in listOf("movie", "series")) {
            // The key includes server and profile, so the same stream under another profile or
            // server is throttled on its own.
            val key = "${progress.serverKey}|${progress.profileId}|${progress.streamId}"
            val now = SystemClock.elapsedRealtime()
            val sent = sentCache[key]
            // Report at most every 30 seconds per stream, unless playback has completed.
            if (progress.isCompleted || sent == null || now - sent.elapsed >= 30_000L) {
                // The delta is the position gained in whole seconds, capped at 60: sent 100000 and
                // now 145000 gives 45; a gain of 200000 gives 60; seeking backwards gives 0.
                val delta = if (sent == null) {
                    0
                } else {
                    ((progress.position - sent.position).coerceIn(0L, 60_000L) / 1000L).toInt()
                }
                // The cache is updated before the report runs, so a failing report still counts as
                // sent for the next 30 seconds.
                sentCache[key] = SentState(now, progress.position)
                withContext(Dispatchers.IO) {
                    WatchProgressReporter(delta, repository, channel, progress, null, "record").report()
                }
            }
        }
    }
}
