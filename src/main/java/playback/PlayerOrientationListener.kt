package playback

import android.view.OrientationEventListener
import com.lorvorio.playercore.ui.player.PlayerActivity

/**
 * With auto-rotate on, turning the phone sideways goes to landscape and upright goes back to
 * the portrait panel.
 */
class PlayerOrientationListener(private val activity: PlayerActivity) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN || !activity.autoRotate) return
        val portrait = when (orientation) {
            in 60..120, in 240..300 -> false
            in 0..20, in 340..359, in 160..200 -> true
            else -> return
        }
        if (portrait != activity.mobilePortrait) activity.setRequestedPortrait(portrait)
    }
}
