/*
 * Fetches ranked content for one content type and mode from the portal's content insights
 * endpoint. Results are cached per base URL, type and mode in ChannelMatcher's shared cache,
 * paired with the time of the fetch. Requests authenticate with a device token from preferences
 * and identify the device by a stored MAC or, failing that, the device id. A missing token, a
 * non-success status or a parse error each yield an empty list.
 */
package app.portal.sync

import android.content.Context
import android.os.SystemClock
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.status.AppHolder
import app.text.StringUtils
import com.lorvorio.g3player.G3App
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

class RankingsFetcher(
    private val context: Context,
    private val contentType: String,
    private val mode: String
) {
    suspend fun fetch(): List<RankedContent> {
        val app = AppHolder.app as G3App
        val stateStore = app.stateStore
        val cacheKey = stateStore.baseUrl + "|" + contentType + "|" + mode
        // Elapsed realtime keeps cache age independent of wall-clock changes.
        val now = SystemClock.elapsedRealtime()

        // Cached rankings are reused for five minutes
        ChannelMatcher.cache[cacheKey]?.let { entry ->
            if (now - entry.first < 5 * 60 * 1000L) return entry.second
        }

        val prefs = PreferencesProvider.Preferences.getPreferences(context)
        val mac = prefs.getString("device_mac", null) ?: DeviceIds.getDeviceId(context)
        val deviceAuthToken = prefs.getString(stateStore.deviceAuthPrefKey, "") ?: ""
        
        // Without a device token no request is sent and nothing is cached.
        if (StringUtils.isBlank(deviceAuthToken)) return emptyList()

        val clientForm = FormBody.Builder()
            .add("operation", "rankings")
            .add("content_type", contentType)
            .add("mode", mode)
            .add("mac", mac)
            .build()

        val clientRequest = Request.Builder()
            .url(stateStore.baseUrl.trimEnd('/') + "/api/content_insights.php")
            .header(stateStore.deviceAuthHeader, deviceAuthToken)
            .header("User-Agent", stateStore.userAgent)
            .post(clientForm)
            .build()

        val result = try {
            // The returns inside this block leave fetch directly and skip the cache write.
            ChannelMatcher.client.newCall(clientRequest).execute().use { clientResponse ->
                if (!clientResponse.isSuccessful) return emptyList()
                
                val responseBody = clientResponse.body?.string() ?: ""
                val rootObject = JSONObject(responseBody)
                val itemsArray = rootObject.optJSONArray("items") ?: return emptyList()
                
                val itemList = mutableListOf<RankedContent>()
                for (i in 0 until itemsArray.length()) {
                    val itemObj = itemsArray.optJSONObject(i) ?: continue
                    itemList.add(
                        RankedContent(
                            itemObj.optString("tmdb_id").takeIf { !StringUtils.isBlank(it) },
                            itemObj.optString("title"),
                            itemObj.optString("year").takeIf { !StringUtils.isBlank(it) },
                            itemObj.optInt("viewers")
                        )
                    )
                }
                itemList.toList()
            }
        } catch (ignored: Throwable) {
            emptyList()
        }
        
        // Empty results are not cached, so the next call asks the server again.
        if (result.isNotEmpty()) {
            ChannelMatcher.cache[cacheKey] = Pair(now, result)
        }
        
        return result
    }
}
