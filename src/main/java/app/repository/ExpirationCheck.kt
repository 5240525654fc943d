package app.repository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import app.repository.ContentFetcher.gson
import app.repository.ContentFetcher.httpClient

/**
 * Verifica a data de expiração da lista Xtream-Codes e retorna um aviso legível
 * se o acesso estiver bloqueado ou já expirado, ou null se estiver tudo ok.
 *
 * A resposta pode trazer `exp_date` como string vazia ou como timestamp em segundos.
 */
suspend fun checkExpiration(url: String, username: String, password: String): String? = withContext(Dispatchers.IO) {
    try {
        // A host without a scheme gets plain http; URLs that already start with http or https pass
        // through unchanged.
        val base = if (url.startsWith("http")) url else "http://$url"
        val apiUrl = "$base/player_api.php?username=$username&password=$password"
        val request = Request.Builder().url(apiUrl).header("User-Agent", "G3Player/1.0").build()
        val response = httpClient.newCall(request).execute()
        if (!response.isSuccessful) return@withContext null

        val body = response.body?.string() ?: return@withContext null
        // A body that is not a JSON object, or has no user_info, gives null, meaning no warning.
        val root = gson.fromJson(body, Map::class.java) as? Map<*, *> ?: return@withContext null
        val userInfo = root["user_info"] as? Map<*, *> ?: return@withContext null

        val status    = userInfo["status"]?.toString()?.lowercase() ?: ""
        // A missing auth counts as "1", so only an explicit "0" blocks access.
        val isAuth    = userInfo["auth"]?.toString() ?: "1"
        val expDateRaw = userInfo["exp_date"]?.toString() ?: ""

        // Access blocked or expired
        if (status == "expired" || status == "disabled" || status == "banned" || isAuth == "0") {
            return@withContext "Seu acesso expirou ou foi desativado. Entre em contato com o fornecedor da lista."
        }

        if (expDateRaw.isEmpty()) return@withContext null
        // A non-numeric exp_date, or 0 and below (no expiry date), gives no warning.
        val expEpoch = expDateRaw.toLongOrNull()?.takeIf { it > 0 } ?: return@withContext null

        // exp_date is in seconds: 1700000000 becomes 1700000000000 ms.
        val expDate  = Date(expEpoch * 1000L)

        return@withContext if (expDate.before(Date())) {
            // Already expired
            val fmt = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            "Seu acesso expirou em ${fmt.format(expDate)}. Entre em contato com o fornecedor da lista."
        } else null
    } catch (e: Exception) {
        // Network and parse failures produce no warning; they only log and return null.
        android.util.Log.w("ContentRepository", "checkExpiration falhou: ${e.message}")
        null
    }
}
