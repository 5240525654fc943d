/*
 * Sends one favorite add or remove for a channel to the portal as JSON. It posts to
 * toggle_favorite.php in portal mode or to /favorite in device mode.
 */
package app.portal.sync

import android.content.Context
import android.util.Log
import app.status.AppHolder

internal suspend fun pushFavorite(context: Context, channel: com.lorvorio.playercore.data.model.Channel, adding: Boolean) {
    val token = PortalApi.getToken(context)
    val loggedIn = PortalApi.isLoggedIn(context)
    if (!loggedIn) return
    try {
        // A missing stream type is sent as movie and a missing icon as an empty string, and the
        // profile comes from the current session.
        val payload = mapOf(
            "stream_id" to channel.streamId,
            "stream_type" to (channel.streamType ?: "movie"),
            "name" to channel.name,
            "cover" to (channel.streamIcon ?: ""),
            "action" to if (adding) "add" else "remove",
            "profile_id" to AppHolder.current().profileId,
            "server_key" to PortalApi.getAppId()
        )

        val url = if (!PortalApi.isDeviceMode()) { PortalApi.getBaseUrl() + "/toggle_favorite.php" } else {
            PortalApi.getBaseUrl() + "/favorite"

        }

        // The response is discarded, and errors are only logged.
        PortalApi.httpPostJson(url, payload, token)

    } catch (e: Exception) {
        Log.e("PortalSync", "pushFavorite: ${e.message}")
    }
}
