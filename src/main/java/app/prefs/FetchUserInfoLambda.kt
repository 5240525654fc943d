/*
 * Asks a player API for the account's active and maximum connection counts. It builds the endpoint
 * from the base URL, sends username and password as query parameters and reads the user_info
 * object of the JSON reply. Any missing piece or any exception yields null.
 */
package app.prefs

import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class FetchUserInfoLambda(
    private val baseUrl: String,
    private val username: String,
    private val password: String,
) {
    fun fetchUserInfo(): Pair<Int, Int>? {
            if (baseUrl.isBlank() || username.isBlank()) return null
            return try {
                val base = if (baseUrl.startsWith("http", ignoreCase = false)) baseUrl
                           else "http://$baseUrl"
                val root = base.trimEnd('/')
                val url = "$root/player_api.php".toHttpUrlOrNull() ?: return null
                val urlWithParams = url.newBuilder()
                    .addQueryParameter("username", username)
                    .addQueryParameter("password", password)
                    .build()
                SharedState.state.value.newBuilder().followRedirects(true).followSslRedirects(true).build()
                    .newCall(Request.Builder().url(urlWithParams).header("User-Agent", "TvClient/1.0").build())
                    .execute().use { response ->
                        val body = response.body?.string() ?: return null
                        val info = JsonParser.parseString(body)
                            .asJsonObject.getAsJsonObject("user_info") ?: return null
                        // Both counts are read as strings and then parsed, so "1" or 1 gives 1,
                        // while "abc" returns null.
                        val active = info.get("active_cons")?.asString?.toIntOrNull() ?: return null
                        val max    = info.get("max_connections")?.asString?.toIntOrNull() ?: return null
                        Pair(active, max)
                    }
            } catch (_: Exception) { null }
        }
}
