/*
 * Fetches the details of one movie with get_vod_info and maps the JSON onto a VodInfo. A null
 * result means an HTTP error, a missing or non-object body, a missing info object, or an
 * exception, which is logged.
 */
package app.repository

import android.net.Uri
import android.util.Log
import com.lorvorio.playercore.data.model.VodInfo
import okhttp3.Request

class VodInfoLoader(
    private val server: String,
    private val username: String,
    private val password: String,
    private val vodId: Int
) {
    suspend operator fun invoke(): VodInfo? {
        val base = if (server.startsWith("http")) server else "http://$server"
        val url = "$base/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_vod_info&vod_id=$vodId"
        return try {
            val response = ContentFetcher.httpClient.newCall(Request.Builder().url(url).header("User-Agent", "StreamPlayer/1.0").build()).execute()
            // The response is closed explicitly on this path. On success, string() reads the body
            // to its end.
            if (!response.isSuccessful) { response.close(); return null }
            val body = response.body?.string() ?: return null
            @Suppress("UNCHECKED_CAST")
            val data = ContentFetcher.gson.fromJson(body, Map::class.java) as? Map<String, Any?> ?: return null
            // Without info there is nothing to build from, so the method returns null. movie_data
            // is optional and only supplies fallbacks.
            val info = data["info"] as? Map<String, Any?> ?: return null
            val movieData = data["movie_data"] as? Map<String, Any?>

            // Each field takes the first key present, otherwise an empty string, and
            // containerExtension defaults to mp4. Gson reads JSON numbers in a Map as Double, so a
            // numeric rating of 7 becomes the string 7.0.
            VodInfo(
                name = (info["name"] ?: movieData?.get("name") ?: "").toString(),
                coverUrl = (info["cover"] ?: info["movie_image"] ?: movieData?.get("stream_icon") ?: "").toString(),
                plot = (info["plot"] ?: info["description"] ?: "").toString(),
                genre = (info["genre"] ?: "").toString(),
                rating = (info["rating"] ?: "").toString(),
                cast = (info["cast"] ?: "").toString(),
                director = (info["director"] ?: "").toString(),
                duration = (info["duration"] ?: "").toString(),
                releaseDate = (info["releasedate"] ?: info["release_date"] ?: "").toString(),
                containerExtension = (movieData?.get("container_extension") ?: "mp4").toString()
            )
        } catch (e: Exception) {
            Log.e("ContentRepository", "getVodInfo falhou: ${e.message}"); null
        }
    }
}
