/*
 * Runs an endless retry loop for the activity: it counts down a delay chosen by the retry count,
 * showing the seconds left, then tests the server. Success hands over to the activity and ends the
 * loop, and failure refreshes the error text and starts the next countdown.
 */
package app.availability

import android.widget.TextView
import app.prefs.RetryDelays
import com.lorvorio.g3player.ui.availability.ListUnavailableActivity
import kotlinx.coroutines.delay

class RetryCountdownLambda(
    private val activity: ListUnavailableActivity,
    private val statusView: TextView?,
) {

    suspend fun retryCountdown() {
        while (true) {
            // Espera definida pelo número de tentativas já feitas
            var secondsLeft = RetryDelays.seconds[activity.retryCount.coerceIn(0, 2)]
            while (secondsLeft > 0) {
                if (statusView != null) {
                    statusView.text = "Tentando de novo em $secondsLeft s…"
                }
                delay(1000L)
                secondsLeft -= 1
            }
            if (statusView != null) {
                statusView.text = "Verificando…"
            }
            // The count is raised before the check, so the next wait uses a later delay; from
            // retryCount 2 on, the index stays clamped at 2.
            activity.retryCount = activity.retryCount + 1

            val canReach = activity.checkServerReachable()

            if (canReach) {
                activity.onListAvailable()
                return
            }
            if (activity.isWrongDate) {
                activity.showWrongDateError()
            } else {
                activity.updateMessages()
            }
        }
    }
}
