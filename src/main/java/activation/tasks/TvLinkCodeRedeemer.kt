/*
 * Redeems a TV link code for this device through the activity's API and returns the response.
 */
package activation.tasks

import com.lorvorio.g3player.data.model.TvLinkCodeResponse
import com.lorvorio.g3player.ui.activation.ActivationActivity

class TvLinkCodeRedeemer(private val activity: ActivationActivity, private val linkCode: String) {
    suspend fun redeem(): TvLinkCodeResponse =
        activity.api.redeemTvLinkCode(activity.deviceId, linkCode)
}
