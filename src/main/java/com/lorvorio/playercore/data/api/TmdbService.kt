/*
 * Fetches movie, series and person metadata from TMDB through a proxy URL held in the app's state
 * store. Every request goes through the private get helper, which reads a device id and auth token
 * from preferences on each call and gives null when either is blank or the response fails. The
 * public suspend fetchers move to the IO dispatcher, resolve an ID (the given one or the first
 * search hit), request the details with credits appended, and map the JSON into the data classes
 * here. Any thrown exception in a fetcher becomes a null result.
 */
package com.lorvorio.playercore.data.api

import android.util.Log
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.CastMember
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object TmdbService {

    /**
     * Rating holds formatted text rather than a number, and genres is one joined string; image
     * paths are empty when TMDB has none.
     */
    data class MovieDetails(
        val tmdbId: Int,
        val overview: String,
        val rating: String,
        val releaseDate: String,
        val genres: String,
        val cast: List<CastMember>,
        val backdropPath: String,   // path da imagem de fundo (ex: /abc.jpg)
        val posterPath: String,     // path do poster
        val runtime: Int            // duração em minutos
    )

    /**
     * Same shape as MovieDetails, with firstAirDate in place of releaseDate and no runtime field.
     */
    data class SeriesDetails(
        val tmdbId: Int,
        val overview: String,
        val rating: String,
        val firstAirDate: String,
        val genres: String,
        val cast: List<CastMember>,
        val backdropPath: String,
        val posterPath: String
    )

    // Base URL para imagens do TMDB
    const val IMAGE_BASE_W780   = "https://image.tmdb.org/t/p/w780"
    const val IMAGE_BASE_W200   = "https://image.tmdb.org/t/p/w200"
    const val IMAGE_BASE_ORIGINAL = "https://image.tmdb.org/t/p/original"

    /**
     * One shared client for all calls, so its connection pool is reused; a stalled connect or read
     * fails after 10 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Blocking network call; every caller here runs it inside withContext(Dispatchers.IO) so the
     * caller's thread is never blocked on it.
     */
    private fun get(path: String, params: Map<String, String?> = emptyMap()): JSONObject? {
        val app        = AppHolder.getApp()
        val prefs      = PreferencesProvider.getPreferences(app)
        // A stored device_mac preference takes priority over the generated device id; if both are
        // null the !! throws, and each public fetcher catches that.
        val deviceMac  = (prefs.getString("device_mac", null) ?: DeviceIds.getDeviceId(app))!!
        val config     = (app as G3App).stateStore
        // The preference key and the header name for the token both come from the state store, so
        // the same token is read and sent under configurable names.
        val authPrefKey = config.deviceAuthPrefKey
        val deviceAuth = prefs.getString(authPrefKey, "") ?: ""
        // Without both credentials no request is sent, and callers see the same null as "not
        // found".
        if (deviceMac.isBlank() || deviceAuth.isBlank()) return null
        // The TMDB path travels as the "path" query parameter of the proxy URL, e.g. movie/603
        // becomes ?path=movie%2F603 after encoding.
        val urlBuilder = config.tmdbProxyUrl.toHttpUrl().newBuilder()
            .addQueryParameter("path", path)
        // Null or blank values are dropped, so a null year sends no year filter at all.
        params.forEach { (k, v) -> if (v != null && !v.isBlank()) urlBuilder.addQueryParameter(k, v) }
        val request = Request.Builder()
            .url(urlBuilder.build())
            .header("X-Device-Mac", deviceMac)
            .header(config.deviceAuthHeader, deviceAuth)
            .build()
        // Any successful response with a body is parsed as JSON. A non-JSON body throws, and the
        // calling fetcher catches it.
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body?.string() ?: return null
            JSONObject(body)
        }
    }

    /**
     * Takes only the first search result; null when the response or results array is missing or
     * empty, and optInt yields 0 if that hit has no id.
     */
    private fun searchMovieId(name: String, year: String?): Int? {
        val json    = get("search/movie", mapOf("language" to "pt-BR", "query" to name, "year" to year))
        val results = json?.optJSONArray("results")
        return results?.optJSONObject(0)?.optInt("id")
    }

    /**
     * Same as the movie search, but TV search filters by first_air_date_year instead of year.
     */
    private fun searchSeriesId(name: String, year: String?): Int? {
        val json    = get("search/tv", mapOf("language" to "pt-BR", "query" to name, "first_air_date_year" to year))
        val results = json?.optJSONArray("results")
        return results?.optJSONObject(0)?.optInt("id")
    }

    /**
     * Keeps at most the first 15 cast entries in response order; entries that are not JSON objects
     * are skipped, and missing gender defaults to 0.
     */
    private fun parseCast(json: JSONObject): List<CastMember> {
        val castArray = json.optJSONObject("credits")?.optJSONArray("cast") ?: return emptyList()
        return (0 until minOf(castArray.length(), 15)).mapNotNull { i ->
            val p = castArray.optJSONObject(i) ?: return@mapNotNull null
            CastMember(
                id          = p.optInt("id"),
                name        = p.optString("name"),
                character   = p.optString("character"),
                profilePath = imagePath(p, "profile_path").takeIf { it.isNotEmpty() },
                gender      = p.optInt("gender", 0)
            )
        }
    }

    /** An image path field; JSON null reads as empty, not as the text "null". */
    private fun imagePath(json: JSONObject, name: String): String =
        if (json.isNull(name)) "" else json.optString(name)

    /**
     * Joins genre names with " • ", e.g. Drama • Crime; getJSONObject and getString throw on a
     * malformed entry, which the calling fetcher catches.
     */
    private fun parseGenres(json: JSONObject): String {
        val arr = json.optJSONArray("genres") ?: return ""
        return (0 until arr.length()).joinToString(" • ") { arr.getJSONObject(it).getString("name") }
    }

    /**
     * A null or non-positive tmdbId falls back to a search by name and optional year; if that also
     * fails, a warning is logged and null returned.
     */
    suspend fun fetchMovieDetails(tmdbId: Int?, name: String, year: String? = null): MovieDetails? =
        withContext(Dispatchers.IO) {
            try {
                // Resolve o ID: usa o tmdb_id conhecido ou faz busca por nome
                val resolvedId = (tmdbId?.takeIf { it > 0 } ?: searchMovieId(name, year))
                    ?: return@withContext null.also { Log.w("TMDB", "fetchMovieDetails: ID não encontrado para '$name' (tmdbId=$tmdbId)") }

                // Multi-fetch: detalhes + créditos em 1 request (append_to_response)
                val json = get("movie/$resolvedId", mapOf(
                    "language" to "pt-BR",
                    "append_to_response" to "credits"
                )) ?: return@withContext null

                val cast = parseCast(json)
                Log.d("TMDB", "fetchMovieDetails: ${cast.size} atores para '$name'")

                // Missing vote_average formats as 0.0, and 7.456 becomes 7.5; String.format uses
                // the default locale, so the separator may be a comma, as in 7,5.
                MovieDetails(
                    tmdbId      = resolvedId,
                    overview    = json.optString("overview"),
                    rating      = "%.1f".format(json.optDouble("vote_average", 0.0)),
                    releaseDate = json.optString("release_date"),
                    genres      = parseGenres(json),
                    cast        = cast,
                    backdropPath = imagePath(json, "backdrop_path"),
                    posterPath   = imagePath(json, "poster_path"),
                    runtime      = json.optInt("runtime", 0)
                )
            } catch (e: Exception) {
                // Network, JSON and credential errors all end here and become null, so the UI
                // receives either full details or nothing.
                Log.e("TMDB", "fetchMovieDetails falhou para '$name': ${e.message}", e)
                null
            }
        }

    suspend fun fetchSeriesDetails(tmdbId: Int?, name: String, year: String? = null): SeriesDetails? =
        withContext(Dispatchers.IO) {
            try {
                // Same ID resolution as fetchMovieDetails, using the TV search instead.
                val resolvedId = (tmdbId?.takeIf { it > 0 } ?: searchSeriesId(name, year))
                    ?: return@withContext null.also { Log.w("TMDB", "fetchSeriesDetails: ID não encontrado para '$name' (tmdbId=$tmdbId)") }

                val json = get("tv/$resolvedId", mapOf(
                    "language" to "pt-BR",
                    "append_to_response" to "credits"
                )) ?: return@withContext null

                val cast = parseCast(json)
                Log.d("TMDB", "fetchSeriesDetails: ${cast.size} atores para '$name'")

                SeriesDetails(
                    tmdbId        = resolvedId,
                    overview      = json.optString("overview"),
                    rating        = "%.1f".format(json.optDouble("vote_average", 0.0)),
                    firstAirDate  = json.optString("first_air_date"),
                    genres        = parseGenres(json),
                    cast          = cast,
                    backdropPath  = imagePath(json, "backdrop_path"),
                    posterPath    = imagePath(json, "poster_path")
                )
            } catch (e: Exception) {
                Log.e("TMDB", "fetchSeriesDetails falhou para '$name': ${e.message}", e)
                null
            }
        }

    data class PersonDetails(
        val name: String,
        val biography: String,
        val birthday: String,
        val placeOfBirth: String,
        val profilePath: String
    )

    /**
     * Non-positive ids return null without a request. A second request in en-US happens only when
     * the pt-BR biography is blank; if it yields nothing, the biography is empty, and if it
     * throws, the whole result is null.
     */
    suspend fun fetchPersonDetails(personId: Int): PersonDetails? = withContext(Dispatchers.IO) {
        try {
            if (personId <= 0) return@withContext null
            val json = get("person/$personId", mapOf("language" to "pt-BR")) ?: return@withContext null
            val bio = json.optString("biography").ifBlank {
                // Fallback: tenta inglês se biografia em pt-BR estiver vazia
                get("person/$personId", mapOf("language" to "en-US"))?.optString("biography") ?: ""
            }
            PersonDetails(
                name         = json.optString("name"),
                biography    = bio,
                birthday     = json.optString("birthday"),
                placeOfBirth = json.optString("place_of_birth"),
                profilePath  = imagePath(json, "profile_path")
            )
        } catch (_: Exception) { null }
    }

    /** Retorna o caminho da foto (profile_path) de uma pessoa pelo tmdb id. */
    suspend fun fetchPersonPhoto(personId: Int): String? = withContext(Dispatchers.IO) {
        try {
            if (personId <= 0) return@withContext null
            // No language parameter is sent, since only profile_path is read from this response.
            val json = get("person/$personId") ?: return@withContext null
            // An absent or JSON-null profile_path comes back as empty and is turned into null just
            // below.
            val path = imagePath(json, "profile_path")
            path.ifEmpty { null }
        } catch (_: Exception) { null }
    }

    /** Busca o TMDB ID de uma pessoa pelo nome. */
    suspend fun searchPersonId(name: String): Int? = withContext(Dispatchers.IO) {
        try {
            val json = get("search/person", mapOf("language" to "pt-BR", "query" to name))
            val results = json?.optJSONArray("results") ?: return@withContext null
            // An id of 0 (missing field) is turned into null, so only a positive id is returned.
            results.optJSONObject(0)?.optInt("id")?.takeIf { it > 0 }
        } catch (_: Exception) { null }
    }
}
