/*
 * Calls get_series_info for one series and builds a SeriesInfo from the parsed JSON. Series
 * metadata comes from "info", season numbers from "seasons", and every episode under "episodes" is
 * flattened into one list tagged with its season key. A failed HTTP status, a missing body, JSON
 * that is not an object, or any exception while parsing yields null.
 */
package app.repository

import android.net.Uri
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.data.model.SeriesInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import app.repository.ContentFetcher.gson
import app.repository.ContentFetcher.httpClient

/**
 * Retorna informações completas de uma série: metadados da obra + todos os episódios com o número da temporada.
 * O campo `episodes` da API é um Map onde cada valor é uma lista de episódios.
 *
 * @param url endereço do servidor Xtream-Codes
 * @param seriesId ID único da série na API
 */
suspend fun getSeriesInfo(
    url: String,
    username: String,
    password: String,
    seriesId: Int,
): SeriesInfo? = withContext(Dispatchers.IO) {
    val base = if (url.startsWith("http")) url else "http://$url"
    val apiUrl = "$base/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_series_info&series_id=$seriesId"
    return@withContext try {
        val request = Request.Builder().url(apiUrl).header("User-Agent", "G3Player/1.0").build()
        val response = httpClient.newCall(request).execute()
        // The body is never read on this path, so the response is closed here; on success,
        // string() below consumes and closes it.
        if (!response.isSuccessful) { response.close(); return@withContext null }

        val body = response.body?.string() ?: return@withContext null
        @Suppress("UNCHECKED_CAST")
        val root = gson.fromJson(body, Map::class.java) as? Map<*, *> ?: return@withContext null

        val info         = root["info"] as? Map<*, *>
        // Missing or wrongly typed episodes and seasons fall back to empty, so a series without
        // episodes still yields a SeriesInfo; only info may stay null, which turns every metadata
        // field into "".
        val episodesMap  = root["episodes"] as? Map<*, *> ?: emptyMap<Any, Any>()
        val seasonsList  = root["seasons"] as? List<*> ?: emptyList<Any>()

        // Parse each episode — they come as {"1": [...], "2": [...]} keyed by season number
        val allEpisodes = mutableListOf<Episode>()
        // Keys are season numbers as strings; a value that is not a list is skipped, as is any
        // non-object episode inside it.
        for ((seasonKey, episodeList) in episodesMap) {
            val episodes = episodeList as? List<*> ?: continue
            for (epItem in episodes) {
                val epMap = epItem as? Map<*, *> ?: continue
                val epId = epMap["id"]?.toString()?.toDoubleOrNull()?.toInt() ?: 0
                val epNum = epMap["episode_num"]?.toString()?.toDoubleOrNull()?.toInt() ?: 0
                // A missing title falls back to the episode number, e.g. "Episódio 3".
                val epTitle = epMap["title"]?.toString() ?: "Episódio $epNum"
                val epExt = epMap["container_extension"]?.toString() ?: "mp4"
                val epInfo = epMap["info"] as? Map<*, *>
                // seasonNumber parses the map key, so "2" gives 2 and a non-numeric key gives 0.
                // The cover is the first non-null of info.movie_image, info.cover_big and the
                // episode's stream_icon, and an empty result becomes null.
                allEpisodes.add(
                    Episode(
                        id = epId,
                        seasonNumber = (seasonKey as String).toIntOrNull() ?: 0,
                        episodeNumber = epNum,
                        title = epTitle,
                        containerExtension = epExt,
                        plot = epInfo?.get("plot")?.toString()?.takeIf { it.isNotEmpty() },
                        duration = epInfo?.get("duration")?.toString()?.takeIf { it.isNotEmpty() },
                        coverUrl = (epInfo?.get("movie_image") ?: epInfo?.get("cover_big") ?: epMap["stream_icon"])?.toString()?.takeIf { it.isNotEmpty() },
                    )
                )
            }
        }

        // Each season entry's season_number goes through Double to Int, so 1.0 becomes 1 and a
        // missing number becomes 0.
        SeriesInfo(
            name = info?.get("name")?.toString() ?: "",
            cover = info?.get("cover")?.toString() ?: "",
            plot = info?.get("plot")?.toString() ?: "",
            genre = info?.get("genre")?.toString() ?: "",
            rating = info?.get("rating")?.toString() ?: "",
            cast = info?.get("cast")?.toString() ?: "",
            director = info?.get("director")?.toString() ?: "",
            seasons = seasonsList.map { s ->
                val sMap = s as Map<*, *>
                ((sMap["season_number"] ?: 0).toString().toDoubleOrNull() ?: 0.0).toInt()
            },
            episodes = allEpisodes,
        )
    } catch (e: Exception) {
        // Any exception, such as malformed JSON or an element of an unexpected type, is logged and
        // reported as null.
        android.util.Log.w("ContentRepository", "getSeriesInfo falhou: ${e.message}")
        null
    }
}
