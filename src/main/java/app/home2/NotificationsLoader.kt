/*
 * Fetches notifications for this device and passes them, styled, to
 * HomeActivity.updateNotifications together with the caller's list. A stored device_key is
 * required. A Retrofit G3Api is built on the stored base_url, and NotificationsFetcher runs on the
 * IO dispatcher. Each notification's tipo picks a color, and its criado_em becomes a relative
 * date. Any exception is swallowed, so a failure simply leaves updateNotifications uncalled.
 */
package app.home2

import android.content.SharedPreferences
import android.graphics.Color
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.ui.home.HomeActivity
import app.prefs.DeviceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.text.StringUtils

object NotificationsLoader {

    suspend fun execute(activity: HomeActivity, prefs: SharedPreferences, list: MutableList<NotifItem>) {
        try {
            val deviceId = DeviceIds.getDeviceId(activity)
            val deviceKey = prefs.getString("device_key", "") ?: ""
            // A missing or blank key ends the call before any network request.
            if (StringUtils.isBlank(deviceKey)) return

            val defaultBaseUrl = "https://portal.example"
            val baseUrl = prefs.getString("base_url", defaultBaseUrl) ?: defaultBaseUrl
            // A single '/' is appended after trimEndChar because Retrofit requires the base URL to
            // end in a slash.
            val api = Retrofit.Builder()
                .baseUrl(StringUtils.trimEndChar(baseUrl, '/') + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(G3Api::class.java)

            val resp = withContext(Dispatchers.IO) {
                NotificationsFetcher(api, deviceId, deviceKey)()
            }

            val notifs = resp.notifications
            // A failed, null or empty response makes no update, so the existing list stays as it
            // is.
            if (resp.success && notifs != null && notifs.isNotEmpty()) {
                val allNotifs = ArrayList<NotifItem>(notifs.size)
                for (n in notifs) {
                    // Any tipo other than the three listed, including null, gets the default
                    // color.
                    val color = when (n.tipo) {
                        "aviso" -> Color.parseColor("#f59e0b")
                        "importante" -> Color.parseColor("#f43f5e")
                        "boas_vindas" -> Color.parseColor("#10b981")
                        else -> Color.parseColor("#38bdf8")
                    }
                    allNotifs.add(NotifItem(n.titulo, n.mensagem, HomeActivity.formatRelativeDate(activity, n.criado_em), color))
                }
                HomeActivity.updateNotifications(list, activity, allNotifs)
            }
        } catch (_: Exception) {}
    }
}
