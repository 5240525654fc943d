/*
 * Requests the server list for a login and password. It adds the stored device key, or null if
 * none was saved, plus two fixed values. Exceptions reach the caller.
 */
package activation.tasks

import android.content.SharedPreferences
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.data.model.ServerListResponse

class FetchServersTask(
    private val api: G3Api,
    private val login: String,
    private val password: String,
    private val prefs: SharedPreferences
) {

    suspend fun run(): ServerListResponse {
        return api.getServers(
            login,
            password,
            prefs.getString("device_key", null),
            "2.2.72",
            132
        )
    }

}
