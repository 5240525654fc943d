/*
 * Reads whether the portal account is linked and how many devices share it. In device mode it asks
 * the status endpoint, and a missing token, a null body, an unsuccessful reply or a thrown error
 * each yield null.
 */
package app.portal.sync

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject

class DeviceSyncStatusFetcher(
    private val context: Context
) {
    suspend fun fetch(): DeviceSyncStatus? {
        if (!PortalApi.isDeviceMode()) {
            // Outside device mode no request is made: a stored token counts as linked with one
            // device.
            return if (PortalApi.getToken(context).length > 0) DeviceSyncStatus(true, 1) else null
        }
        if (PortalApi.getToken(context).length == 0) return null
        return try {
            val json = PortalApi.httpGet(PortalApi.getBaseUrl() + "/status", PortalApi.getToken(context)) ?: return null
            val jsonObj = PortalApi.gson.fromJson(json, JsonObject::class.java)
            if (jsonObj.get("success")?.asBoolean == true) {
                DeviceSyncStatus(
                    jsonObj.get("linked")?.asBoolean == true,
                    jsonObj.get("device_count")?.asInt ?: 1
                )
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e("PortalSync", "deviceSyncStatus: " + e.message)
            null
        }
    }
}
