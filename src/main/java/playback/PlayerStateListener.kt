package playback

import android.os.SystemClock
import androidx.media3.common.Player
import com.lorvorio.playercore.ui.player.PlayerActivity

/**
 * Live watch time: the clock starts when a tracked channel starts playing and the interval is
 * reported when it stops.
 */
class PlayerStateListener(private val activity: PlayerActivity) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            if (activity.progressTracking && activity.startedAt == 0L) {
                activity.startedAt = SystemClock.elapsedRealtime()
            }
        } else {
            activity.reportWatchTime()
        }
    }
}
