/*
 * Returns the server's app version string, or an empty string when the request, the body or the
 * JSON parse fails, so callers treat empty as unknown.
 */
package app.settings.actions

import com.lorvorio.g3player.ui.settings.SettingsActivity
import okhttp3.Request
import org.json.JSONObject

suspend fun fetchAppVersionCoroutine(baseUrl: String, activity: SettingsActivity): String {
    return try {
        activity.httpClient
            .newCall(Request.Builder().url("$baseUrl/api?action=get_app_version").build())
            .execute()
            .use { JSONObject(it.body?.string() ?: "").optString("version", "") }
    } catch (e: Exception) {
        ""
    }
}
