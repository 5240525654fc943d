/*
 * Queries the Xtream-Codes player_api with the given credentials through quickClient and maps the
 * reply to an ApiResult. Blank input, a failed status other than 401/404, or an unreadable body
 * gives Idle.INSTANCE. A 401/404, a blocked status, auth 0 or a past exp_date gives Expired with a
 * message. Any thrown exception gives Offline; everything else gives ListHealthOk.
 */
package app.repository

import app.repository.ContentFetcher.gson
import app.repository.ContentFetcher.quickClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Verificação rápida de saúde da lista.
 *
 * Usa o cliente HTTP [quickClient].
 */
suspend fun checkListHealth(url: String, username: String, password: String): ApiResult = withContext(Dispatchers.IO) {
    // Without a url or username the caller gets Idle and no network call is made.
    if (url.isBlank() || username.isBlank()) return@withContext Idle.INSTANCE

    val base = if (url.startsWith("http")) url else "http://$url"
    val apiUrl = "$base/player_api.php?username=$username&password=$password"

    try {
        val request = Request.Builder()
            .url(apiUrl)
            .header("User-Agent", "G3Player/1.0")
            .build()
        val response = quickClient.newCall(request).execute()

        // 401 ou 404 — lista não existe mais no servidor
        if (response.code == 401 || response.code == 404) {
            // These codes are tested before isSuccessful, otherwise they would fall into the
            // generic Idle branch below.
            return@withContext Expired("Esta lista não existe mais no servidor. Fale com o seu revendedor.")
        }

        if (!response.isSuccessful) return@withContext Idle.INSTANCE

        val body = response.body?.string() ?: return@withContext Idle.INSTANCE
        val root = gson.fromJson(body, Map::class.java) as? Map<*, *> ?: return@withContext Idle.INSTANCE
        val userInfo = root["user_info"] as? Map<*, *> ?: return@withContext Idle.INSTANCE

        val status = userInfo["status"]?.toString()?.lowercase() ?: ""
        // Gson reads JSON numbers into a Map as Double, so an auth of 0 arrives as "0.0"; dropping
        // ".0" lets it match "0".
        val isAuth = userInfo["auth"]?.toString()?.removeSuffix(".0") ?: "1"

        // Acesso explicitamente desativado pelo fornecedor
        if (status == "expired" || status == "disabled" || status == "banned" || isAuth == "0") {
            return@withContext Expired("Esta lista foi desativada pelo fornecedor. Fale com o seu revendedor.")
        }

        val expDateRaw = userInfo["exp_date"]?.toString() ?: ""
        // exp_date is seconds since the epoch; only an integer string above 0 is checked, e.g.
        // "1700000000" becomes Date(1700000000000), and anything else skips the expiry test.
        val expEpoch = expDateRaw.toLongOrNull()

        if (expEpoch != null && expEpoch > 0L) {
            val expDate = Date(expEpoch * 1000L)
            if (expDate.before(Date())) {
                val fmt = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                return@withContext Expired(
                    "Esta lista venceu em ${fmt.format(expDate)}. Fale com o seu revendedor."
                )
            }
        }

        // Reached only when no rule above flagged the list.
        ListHealthOk

    } catch (e: Exception) {
        // Servidor inacessível: loga e informa Offline
        android.util.Log.w("ContentRepository", "checkListHealth: $url inacessivel — ${e.message}")
        // Every exception, timeouts included, yields Offline, never Expired.
        Offline
    }
}
