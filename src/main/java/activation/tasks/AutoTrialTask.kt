/*
 * Sends one auto-trial request through the activity's API and returns the server's response
 * unchanged; exceptions reach the caller.
 */
package activation.tasks

import com.lorvorio.g3player.data.model.AutoTrialResponse
import com.lorvorio.g3player.ui.activation.ActivationActivity

class AutoTrialTask(
    private val context: ActivationActivity,
    private val sessionToken: String,
    private val deviceId: String,
    private val phone: String
) {
    suspend fun run(): AutoTrialResponse {
        return context.api.autoTrial(
            context.deviceId,
            sessionToken,
            deviceId,
            phone
        )
    }

}
