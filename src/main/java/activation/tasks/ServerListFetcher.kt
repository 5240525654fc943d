/*
 * Requests the server list for a panel through the activity's API, sending the device id and any
 * stored device key.
 */
package activation.tasks

import android.content.SharedPreferences
import com.lorvorio.g3player.data.model.ServerListResponse
import com.lorvorio.g3player.ui.activation.ActivationActivity

class ServerListFetcher(
    private val prefs: SharedPreferences,
    private val activity: ActivationActivity,
    private val panelName: String
) {
    suspend fun fetch(): ServerListResponse {
        val api = activity.api
        // This is null when no key has been saved yet, and it is passed on unchanged.
        val deviceKey = prefs.getString("device_key", null)
        return api.getServers(panelName, activity.deviceId, deviceKey, "2.2.72", 132)
    }
}
