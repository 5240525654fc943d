package activation.tasks

import com.lorvorio.g3player.ui.activation.ActivationActivity

/**
 * Asks the backend for a new TV screen code for this device and returns
 * the response. Pair with [ScreenCodeStatusCoroutine] to query its status.
 */
class CreateScreenCodeCoroutine(private val activity: ActivationActivity, private val token: String) {

    /**
     * Nothing switches dispatcher or catches errors here; both are left to the caller.
     */
    suspend fun execute() =
        activity.api.createTvScreenCode(activity.deviceId, token)
}
