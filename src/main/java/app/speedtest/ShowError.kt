/*
 * Replaces the status line with a fixed connection-error message.
 */
package app.speedtest

import com.lorvorio.playercore.ui.speed.SpeedTestActivity

class ShowError(private val activity: SpeedTestActivity) {
    suspend fun run() {
        activity.statusText.text = "Erro ao realizar o teste. Verifique sua conexão."
    }
}
