package app.repository

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import app.repository.ContentFetcher.httpClient

/**
 * Carrega EPG curto de um canal (get_short_epg).
 *
 * @param url endereço do servidor Xtream-Codes
 * @param streamId ID do canal na API
 */
suspend fun getShortEpg(
    url: String,
    username: String,
    password: String,
    streamId: Int,
): String = withContext(Dispatchers.IO) {
    val base   = if (url.startsWith("http")) url else "http://$url"
    val apiUrl = "$base/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_short_epg&stream_id=$streamId&limit=3"
    // Request errors never throw here. Any HTTP code, even non-2xx, returns its code plus at most
    // 600 body characters; a failure returns "Erro:" plus the message.
    return@withContext try {
        val res  = httpClient.newCall(Request.Builder().url(apiUrl).build()).execute()
        val body = res.body?.string() ?: "(body vazio)"
        "HTTP ${res.code}\n${body.take(600)}"
    } catch (e: Exception) {
        "Erro: ${e.message}"
    }
}
