/*
 * Downloads the avatar list from the configured server and maps each JSON entry to an AvatarItem.
 * An empty body, a false success flag and any thrown exception all end in an empty list, so
 * callers cannot tell failure from having no avatars.
 */
package app.nav

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.AvatarItem
import okhttp3.Request
import org.json.JSONObject

object AvatarFetcher {

    suspend fun fetch(): List<AvatarItem> {
        return try {
            val url = G3App.instance().config.baseUrl + "/api/avatars.php"
            val request = Request.Builder()
                .url(url)
                .build()
            val list = mutableListOf<AvatarItem>()
            val response = HttpClientHolder.client.newCall(request).execute()
            val body = response.body?.string() ?: return emptyList()
            val json = JSONObject(body)
            // A missing success flag counts as false.
            if (!json.optBoolean("success", false)) return emptyList()
            val arr = json.getJSONArray("avatars")
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                list.add(
                    AvatarItem(
                        id = o.optInt("id"),
                        url = o.optString("url"),
                        label = o.optString("label"),
                        category = o.optString("category")
                    )
                )
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }
}
