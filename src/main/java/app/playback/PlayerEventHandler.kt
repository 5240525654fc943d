/*
 * Acts as a callback whose behaviour is fixed by the index it was built with. Indices 0 to 6 pass
 * a String message to PlayerMessageTask on the UI thread. Index 7 switches to the episode at the
 * given position. Any other index takes a Boolean that sets, saves and applies the auto-rotate
 * choice.
 */
package app.playback

import com.lorvorio.playercore.ui.player.PlayerActivity
import app.prefs.PreferencesProvider

class PlayerEventHandler(
    private val activity: PlayerActivity,
    private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // The value is cast without a check, so a value of the wrong type for the index throws
        // ClassCastException.
        when (index) {
            0,
            1,
            2,
            3,
            4,
            5,
            6 -> showMessage(value as String)
            else -> when (index) {
                7 -> {
                    val episodeIndex = (value as Number).toInt()
                    // An index outside the episode list returns early, leaving episodeIndex and
                    // playback unchanged.
                    val episode = activity.episodes.getOrNull(episodeIndex) ?: return
                    activity.episodeIndex = episodeIndex
                    PlayerActivity.switchToEpisode(activity, episode)
                }
                else -> {
                    val autoRotate = value as Boolean
                    activity.autoRotate = autoRotate
                    // apply() writes the preference asynchronously, while the in-memory flag is
                    // already set above.
                    PreferencesProvider.prefs(activity).edit()
                        .putBoolean("playback_mobile_auto_rotate", autoRotate)
                        .apply()
                    // Portrait is requested unless auto-rotate is on and the current choice is landscape.
                    activity.setRequestedPortrait(
                        if (autoRotate) activity.mobilePortrait else true
                    )
                }
            }
        }
    }

    /**
     * The message code is the index plus one, so index 6 and any higher index give code 7.
     */
    fun showMessage(msg: String) {
        when (index) {
            0 -> activity.runOnUiThread(PlayerMessageTask(activity, msg, 1))
            1 -> activity.runOnUiThread(PlayerMessageTask(activity, msg, 2))
            2 -> activity.runOnUiThread(PlayerMessageTask(activity, msg, 3))
            3 -> activity.runOnUiThread(PlayerMessageTask(activity, msg, 4))
            4 -> activity.runOnUiThread(PlayerMessageTask(activity, msg, 5))
            5 -> activity.runOnUiThread(PlayerMessageTask(activity, msg, 6))
            else -> activity.runOnUiThread(PlayerMessageTask(activity, msg, 7))
        }
    }
}
