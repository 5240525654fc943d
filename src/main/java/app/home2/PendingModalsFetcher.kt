/*
 * Builds the activity's API client and requests the pending modals for a user and profile, passing
 * modal_pendente with the call.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.ModalPendenteResponse

suspend fun fetchPendingModals(
    activity: HomeActivity,
    userId: String,
    profileId: String
): ModalPendenteResponse {
    val api = HomeActivity.buildApi(activity)
    return api.getPendingModals(userId, profileId, "modal_pendente")
}
