/*
 * Provides the shared HTTP plumbing for portal sync: one Gson, one coroutine scope on the IO
 * dispatcher, and one OkHttp client with 10 s connect and 15 s read timeouts. Requests go through
 * httpGet or httpPostJson, and both attach headers through addAuthHeaders. The base URL, the
 * token's preference key and the header set all depend on cloudSyncMode in the app's stateStore.
 * Profiles move both ways: fetchProfiles turns database rows into maps with the same keys that
 * parseProfiles reads back into Profile objects, and upsertAll writes those objects to the
 * database.
 */
package app.portal.sync

import android.content.Context
import app.portal.model.PortalItem
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider.Preferences
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Profile
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Shared networking infrastructure: OkHttp client, URL builders, device auth headers,
 * preference helpers, and low-level HTTP helpers.
 */
object PortalApi {
    val gson = Gson()
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()
    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * A non-blank cloudSyncBaseUrl wins. Otherwise baseUrl gets "/api/portal" appended, so "host/"
     * becomes "host/api/portal". Trailing slashes are trimmed so that paths like "/profiles" join
     * with exactly one slash.
     */
    fun getBaseUrl(): String {
        val settings = getSettings()
        return (settings.cloudSyncBaseUrl.takeUnless(String::isBlank)
            ?: "${settings.baseUrl.trimEnd('/')}/api/portal").trimEnd('/')
    }

    /**
     * The application object is cast to G3App, so this throws if g3AppInstance() returns any other
     * type.
     */
    fun getSettings() = (g3AppInstance() as G3App).stateStore

    fun getAppId(): String = g3AppInstance().serverKey

    /**
     * The comparison is exact and case-sensitive, so any other value, including an empty one,
     * selects token mode.
     */
    fun isDeviceMode(): Boolean = getSettings().cloudSyncMode == "device"

    /**
     * A stored token is enough on its own. In device mode the token already is the device-auth
     * value, so only token mode needs the extra check of a MAC plus a stored device-auth value.
     */
    fun isLoggedIn(context: Context): Boolean {
        if (getToken(context).isNotEmpty()) return true
        if (!isDeviceMode()) {
            val mac = getDeviceMac(context)
            return mac.isNotEmpty() &&
                Preferences.get(context).getString(getSettings().deviceAuthPrefKey, "").orEmpty().isNotEmpty()
        }
        return false
    }

    /**
     * In device mode the token is read from the configurable device-auth key, and in token mode
     * from "portal_token". A missing value yields "".
     */
    fun getToken(context: Context): String {
        val key = if (isDeviceMode()) getSettings().deviceAuthPrefKey else "portal_token"
        return Preferences.get(context).getString(key, "") ?: ""
    }

    /**
     * A saved "device_mac" is used unless it is null or blank, in which case DeviceIds supplies
     * the ID.
     */
    fun getDeviceMac(context: Context): String {
        val saved = Preferences.get(context).getString("device_mac", null)
        return if (!saved.isNullOrBlank()) saved else DeviceIds.getDeviceId(context)
    }

    /**
     * This blocks the calling thread through execute(), and IO failures throw. The body is
     * returned whatever the HTTP status, and null only when there is no body.
     */
    fun httpPostJson(url: String, body: Map<String, Any?>, token: String): String? {
        val request = Request.Builder()
            .url(url)
            .apply { addAuthHeaders(token) }
            .post(gson.toJson(body).toRequestBody(jsonMediaType))
            .build()
        return httpClient.newCall(request).execute().body?.string()
    }

    /**
     * This has the same blocking and status behaviour as httpPostJson, but sends a GET with no
     * body.
     */
    fun httpGet(url: String, token: String): String? {
        val request = Request.Builder()
            .url(url)
            .apply { addAuthHeaders(token) }
            .get()
            .build()
        return httpClient.newCall(request).execute().body?.string()
    }

    /**
     * In device mode the token goes under the configured header, and the MAC is read straight from
     * "device_mac" with no DeviceIds fallback, so it may be empty. In token mode a Bearer header
     * is added only for a non-empty token, and device headers are added as well when both a MAC
     * and a device-auth value exist.
     */
    fun Request.Builder.addAuthHeaders(token: String) {
        if (isDeviceMode()) {
            val prefs = Preferences.get(g3AppInstance())
            val settings = getSettings()
            addHeader(settings.deviceAuthHeader, token)
            addHeader("X-Device-Mac", prefs.getString("device_mac", "") ?: "")
            return
        }
        if (token.isNotEmpty()) {
            addHeader("Authorization", "Bearer $token")
        }
        val context = g3AppInstance()
        val deviceMac = getDeviceMac(context)
        val deviceToken = Preferences.get(context).getString(getSettings().deviceAuthPrefKey, "").orEmpty()
        if (deviceMac.isNotEmpty() && deviceToken.isNotEmpty()) {
            addHeader("X-Device-Mac", deviceMac)
            addHeader(getSettings().deviceAuthHeader, deviceToken)
        }
    }

    /**
     * A null array gives an empty list. Elements without "name" are skipped, other missing fields
     * get defaults, and a JSON-null pin_hash becomes null. A non-object element makes asJsonObject
     * throw.
     */
    fun parseProfiles(array: JsonArray?): List<Profile> {
        if (array == null) return emptyList()
        val result = mutableListOf<Profile>()
        for (el in array) {
            val obj = el.asJsonObject
            val name = obj.get("name")?.asString ?: continue
            result.add(
                Profile(
                    id = obj.get("id")?.asInt ?: 0,
                    name = name,
                    avatarUrl = obj.get("avatar_url")?.asString ?: "",
                    isKids = obj.get("is_kids")?.asBoolean == true,
                    pinHash = obj.get("pin_hash")?.takeIf { !it.isJsonNull }?.asString,
                    themeColor = obj.get("theme_color")?.asString ?: "#10b981",
                    createdAt = obj.get("created_at")?.asLong ?: System.currentTimeMillis(),
                    isPriority = obj.get("is_priority")?.asBoolean == true
                )
            )
        }
        return result
    }

    /**
     * Both modes share the base URL and differ only in the final path.
     */
    fun getProfilesUrl(): String = when {
        isDeviceMode() -> "${getBaseUrl()}/profiles"
        else -> "${getBaseUrl()}/save_profiles.php"
    }

    /**
     * The map keys match the names parseProfiles reads, so uploaded rows can be parsed back
     * unchanged.
     */
    suspend fun fetchProfiles(): List<Map<String, Any?>> {
        val db = g3AppInstance().database
        return db.profileDao().getAllProfiles().map { profile ->
            mapOf(
                "id" to profile.id,
                "name" to profile.name,
                "avatar_url" to profile.avatarUrl,
                "is_kids" to profile.isKids,
                "pin_hash" to profile.pinHash,
                "theme_color" to profile.themeColor,
                "created_at" to profile.createdAt,
                "is_priority" to profile.isPriority
            )
        }
    }

    suspend fun recordItem(item: PortalItem, profileId: Int, playlistId: String, seriesId: Int?) {
        // Timestamp is taken on the caller's thread before switching to IO.
        val timestamp = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            item.record(profileId, playlistId, seriesId, timestamp)
        }
    }

    /** Pushes a rating (or its removal, for null stars) stamped with the current time. */
    suspend fun runTimed(context: Context, contentId: Int, contentType: String, stars: Int?) =
        withContext(Dispatchers.IO) {
            // The trailing () invokes the constructed PushRatingWork. Its timestamp is taken after
            // the switch to the IO dispatcher.
            PushRatingWork(context, contentId, contentType, stars, System.currentTimeMillis())()
        }

    /**
     * Rows are upserted one at a time, and the returned count is the input size, duplicates
     * included.
     */
    suspend fun upsertAll(profiles: List<Profile>): Int =
        withContext(Dispatchers.IO) {
            val db = g3AppInstance().database
            profiles.forEach { db.profileDao().upsert(it) }
            profiles.size
        }
}
