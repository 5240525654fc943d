/*
 * Runs the channel visibility check on the IO dispatcher and stores the answer in
 * progressTracking. A start time is recorded only when tracking is allowed and the shared player
 * is already playing.
 */
package app.playback

import android.os.SystemClock
import app.core2.BaseApplication
import app.player.PlayerService
import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playerStartCoroutine(app: BaseApplication, activity: PlayerActivity) {
    activity.progressTracking = withContext(Dispatchers.IO) { channelVisibilityCoroutine(app, activity) }
    if (activity.progressTracking) {
        val exoPlayer = PlayerService.player
        if (exoPlayer != null && exoPlayer.isPlaying) {
            // elapsedRealtime is monotonic, so later durations measured from it are not affected
            // by wall-clock changes.
            activity.startedAt = SystemClock.elapsedRealtime()
        }
    }
}
