/*
 * Asks the server, through the activity's API, to cancel the activation session for a token;
 * errors propagate.
 */
package activation.tasks

import com.lorvorio.g3player.ui.activation.ActivationActivity

class CancelActivationTask(
    private val context: ActivationActivity,
    private val sessionToken: String
) {

    suspend fun run() {
        context.api.cancelActivation(
            context.deviceId,
            sessionToken
        )
    }

}
