/*
 * Turns one PlaybackProgress, plus optional Channel details, into a JSON body and posts it to the
 * portal's progress endpoint with the stored token. Position and duration go out both raw and
 * divided by 1000, and missing channel fields become empty strings. Any failure while building or
 * posting is logged and swallowed.
 */
package app.portal.sync

import android.content.Context
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress

class PushProgressWork(private val context: Context, private val progress: PlaybackProgress, private val channel: Channel?) {
    suspend operator fun invoke() {
        val token = PortalApi.getToken(context)
        if (!PortalApi.isLoggedIn(context)) return
        try {
            val isSeries = progress.seriesId > 0
            // A positive seriesId wins, so an episode is tagged series even on a live channel,
            // while non-series progress with no channel is tagged movie.
            val streamType = if (isSeries) "series" else if (channel?.streamType == "live") "live" else "movie"
            // episode_id repeats streamId only for series progress and is 0 otherwise.
            val body = mapOf(
                "stream_id" to progress.streamId,
                "position_ms" to progress.position,
                "duration_ms" to progress.duration,
                "position" to (progress.position / 1000),
                "total_duration" to (progress.duration / 1000),
                "stream_type" to streamType,
                "series_id" to progress.seriesId,
                "episode_id" to if (progress.seriesId > 0) progress.streamId else 0,
                "season_number" to progress.seasonNumber,
                "episode_number" to progress.episodeNumber,
                "container_extension" to progress.containerExtension,
                "is_completed" to progress.isCompleted,
                "last_watched_ms" to progress.lastWatched,
                "profile_id" to progress.profileId,
                "server_key" to progress.serverKey,
                "name" to (channel?.name ?: ""),
                "cover" to (channel?.streamIcon ?: ""),
                "genre" to (channel?.genre ?: ""),
                "year" to (channel?.year ?: "")
            )
            // Device mode posts to /save-progress, otherwise to /save_progress.php.
            PortalApi.httpPostJson(PortalApi.getBaseUrl() + when {
                PortalApi.isDeviceMode() -> "/save-progress"
                else -> "/save_progress.php"
            }, body, token)
        } catch (e: Exception) {
            android.util.Log.e("PortalSync", "pushProgress: ${e.message}")
        }
    }
}
