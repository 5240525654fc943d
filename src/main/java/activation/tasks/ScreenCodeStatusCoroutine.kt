package activation.tasks

import com.lorvorio.g3player.ui.activation.ActivationActivity

/**
 * Queries the backend for the status of a given TV screen code and returns
 * the response.
 */
class ScreenCodeStatusCoroutine(
    private val activity: ActivationActivity,
    private val token: String,
    private val code: String,
) {
    /**
     * Exceptions reach the caller; the device id is read when this runs.
     */
    suspend fun execute() =
        activity.api.tvScreenCodeStatus(activity.deviceId, token, code)
}
