/*
 * Registers a reseller code and its data for this device through the activity's API and returns
 * that call's result.
 */
package activation.tasks

import com.lorvorio.g3player.ui.activation.ActivationActivity

class ResellerCodeRegistrar(
    private val activity: ActivationActivity,
    private val resellerCode: String,
    private val resellerData: String
) {
    suspend fun register() = activity.api.registerTvResellerCode(activity.deviceId, resellerCode, resellerData)
}
