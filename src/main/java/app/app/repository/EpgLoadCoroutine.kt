/*
 * Loads the program guide for one stream by trying three sources in order and returning the first
 * non-empty result: get_short_epg, then get_simple_data_table, then a full XMLTV guide matched by
 * channel name. The parsed XMLTV guide is kept in ContentFetcher.cache per server and user, so
 * other channels on the same account can reuse it without downloading again. An empty list means
 * that every source failed or had nothing for this stream.
 */
package app.repository

import android.net.Uri
import android.util.Log
import com.lorvorio.playercore.data.model.EpgProgram
import okhttp3.Request

class EpgLoadCoroutine(
    private val server: String,
    private val username: String,
    private val password: String,
    private val streamId: Int,
    private val limit: Int,
    private val channelName: String
) {
    suspend operator fun invoke(): List<EpgProgram> {
        val base = if (server.startsWith("http")) server else "http://$server"
        // Username and password are URL-encoded so that special characters cannot break the query
        // string.
        val url = "$base/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_short_epg&stream_id=$streamId&limit=$limit"
        val results = ContentFetcher.fetchEpgFromUrl(url, streamId)
        if (results.isNotEmpty()) return results

        // Fallback: get_simple_data_table
        Log.i("EPG", "get_short_epg vazio, tentando get_simple_data_table para stream $streamId")
        val fallbackUrl = "$base/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_simple_data_table&stream_id=$streamId"
        val fallback = ContentFetcher.fetchEpgFromUrl(fallbackUrl, streamId)
        if (fallback.isNotEmpty()) return fallback

        // Guide genérico: xmltv.php
        if (channelName.length > 0) {
            Log.i("EPG", "Tentando xmltv.php para '$channelName'")
            // The key uses the raw server string, before any scheme is added, together with the
            // username. The password is not part of the key.
            val credKey = "$server|$username"
            val now = System.currentTimeMillis()
            val cached = ContentFetcher.cache.get(credKey) as XmltvCache?
            // Cached XMLTV data stays valid for 3 hours
            val loaded = if (cached != null && now - cached.timestamp < 10800000L) {
                Log.d("EPG", "XMLTV: usando cache para '$channelName'")
                cached
            } else {
                val xBase = if (server.startsWith("http")) server else "http://$server"
                val xmltvUrl = "$xBase/xmltv.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}"
                Log.i("EPG", "XMLTV: baixando ${ContentFetcher.maskCredentials(xmltvUrl)}")
                try {
                    ContentFetcher.httpClient.newCall(
                        Request.Builder().url(xmltvUrl).header("User-Agent", "StreamPlayer/1.0").build()
                    ).execute().use { response ->
                    if (!response.isSuccessful) { Log.w("EPG", "XMLTV HTTP ${response.code}"); return emptyList() }
                    // These returns and the one in the catch leave invoke itself, not just the use
                    // block. A failed XMLTV download therefore ends the whole lookup with an empty
                    // list.
                    val stream = response.body?.byteStream() ?: return emptyList()
                    // The pair holds channel id to programs and channel id to display name. The
                    // second map is what channelName is matched against.
                    val (byChannelId, channelNames) = ContentFetcher.parseXmltv(stream) as Pair<Map<String, List<EpgProgram>>, Map<String, String>>
                    val totalProgs = byChannelId.values.sumOf { it.size }
                    Log.i("EPG", "XMLTV: ${channelNames.size} canais, $totalProgs programas")
                    // The timestamp is taken after parsing, so the three-hour validity starts when
                    // the data is ready.
                    val xEntry = XmltvCache(System.currentTimeMillis(), byChannelId, channelNames)
                    ContentFetcher.cache[credKey] = xEntry
                    xEntry
                    }
                } catch (e: Exception) {
                    Log.e("EPG", "XMLTV download falhou: ${e.message}"); return emptyList()
                }
            }
            val nameNorm = ContentFetcher.normalizeName(channelName)
            val matchingIds = (loaded.channelNames as Map<String, String>)
                .filter { (_, displayName) ->
                    val normalizedDisplay = ContentFetcher.normalizeName(displayName)
                    // Two names match when their normalized forms are equal, or when both are
                    // non-empty and one contains the other. For example, normalized forms espn and
                    // espnhd match by containment.
                    nameNorm == normalizedDisplay || (nameNorm.length > 0 && normalizedDisplay.length > 0 && (nameNorm.contains(normalizedDisplay) || normalizedDisplay.contains(nameNorm)))
                }
                .keys
            val idsLog = matchingIds.toList()
            Log.d("EPG", "XMLTV: '$channelName' → ${idsLog.size} IDs: $idsLog")
            // Programs from every matching id are merged and sorted by their comparableStart
            // strings, compared as text ignoring case.
            val programs = matchingIds.flatMap { id ->
                (loaded.byChannelId[id] as List<EpgProgram>?) ?: emptyList()
            }.sortedWith(Comparator { a, b -> ContentFetcher.comparableStart(a).compareTo(ContentFetcher.comparableStart(b), ignoreCase = true) })
            if (programs.isNotEmpty()) {
                Log.i("EPG", "XMLTV encontrou ${programs.size} programas para '$channelName'")
                return programs
            }
        }

        return emptyList()
    }
}
