/*
 * Sets the activity's status line to the given text.
 */
package app.speedtest

import com.lorvorio.playercore.ui.speed.SpeedTestActivity

class ShowStatus(private val activity: SpeedTestActivity, private val text: String) {
    suspend fun run() {
        activity.statusText.text = text
    }
}
