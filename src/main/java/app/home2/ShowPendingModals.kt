/*
 * Shows the first pending modal for the device's user and profile. It falls back to the banner
 * modal when the profile id is blank, when the fetch throws, or when the response has no modals.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showPendingModals(activity: HomeActivity) {
    val modalData = try {
        val deviceInfo = HomeActivity.buildDeviceInfo(activity)
        val userId = deviceInfo.first
        val profileId = deviceInfo.second
        if (profileId.isBlank()) {
            activity.showBannerModal()
            return
        }
        withContext(Dispatchers.IO) {
            fetchPendingModals(activity, userId, profileId)
        }
    } catch (ex: Exception) {
        activity.showBannerModal()
        return
    }
    // If showing the modal throws, the banner modal is shown instead.
    try {
        val modals = modalData.modais
        if (modals != null && !modals.isEmpty()) {
            HomeActivity.showModalAt(activity, modals, 0)
        } else {
            activity.showBannerModal()
        }
    } catch (ex: Exception) {
        activity.showBannerModal()
    }
}
