/*
 * Packs several player actions into one no-argument function, with kind choosing which action runs
 * when it is called.
 */
package app.playback

import android.view.View
import com.lorvorio.playercore.ui.player.PlayerActivity

class PlayerActionLambda(
    private val activity: PlayerActivity,
    private val kind: Int
) :
    () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // Progress is saved before the delayed task is posted to the UI thread.
                activity.saveWatchProgress(true)
                activity.runOnUiThread(PlayerDelayedTask(activity, 1))
            }

            1 -> PlayerActivity.playNextEpisode(activity)
            else -> {
                with(activity) {
                    overlayShown = true
                    overlayIndex = -1
                    playOverlay?.run {
                        container?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
