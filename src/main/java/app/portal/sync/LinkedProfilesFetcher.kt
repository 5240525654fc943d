/*
 * Loads the profiles linked to the logged-in portal account, or null when they can't be read.
 * Device mode reads them from the status endpoint, which must report both success and a linked
 * account. Otherwise they come from the profiles endpoint, which needs only success. Both paths
 * parse the profiles array with the same helper and turn any exception into a logged null.
 */
package app.portal.sync

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import com.lorvorio.playercore.data.model.Profile

class LinkedProfilesFetcher(private val context: Context) {
    suspend fun fetch(): List<Profile>? {
        if (!PortalApi.isLoggedIn(context)) return null
        if (PortalApi.isDeviceMode()) {
            return try {
                val json = PortalApi.httpGet(
                    PortalApi.getBaseUrl() + "/status",
                    PortalApi.getToken(context)
                ) ?: return null
                
                val jsonObj = PortalApi.gson.fromJson(json, JsonObject::class.java)
                val success = jsonObj.get("success")?.asBoolean ?: false
                // An unsuccessful reply counts as unlinked even if it carries a linked flag.
                val linked = success && (jsonObj.get("linked")?.asBoolean ?: false)
                
                if (success && linked) {
                    PortalApi.parseProfiles(jsonObj.getAsJsonArray("profiles"))
                } else {
                    null
                }
            } catch (e: Exception) {
                Log.e("PortalSync", "fetchLinkedProfiles (grupo): " + e.message)
                null
            }
        }
        return try {
            // A null body returns null at once instead of reaching the parser.
            val json = PortalApi.httpGet(PortalApi.getBaseUrl() + "/get_profiles.php", PortalApi.getToken(context)) ?: 
                
                return null
                
            val jsonObj = PortalApi.gson.fromJson(json, JsonObject::class.java)
            val success = jsonObj.get("success")?.asBoolean ?: false
            
            if (success) {
                PortalApi.parseProfiles(jsonObj.getAsJsonArray("profiles"))
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e("PortalSync", "fetchLinkedProfiles: " + e.message)
            null
        }
    }
}
