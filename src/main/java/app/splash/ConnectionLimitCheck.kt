/*
 * Fetches the account's active and maximum connection counts off the main thread, using the server
 * address saved in preferences. When the active count has reached a positive maximum, it shows a
 * long toast on the main thread. Nothing is returned in either case.
 */
package app.splash

import app.prefs.PreferencesProvider
import android.content.Context
import android.widget.Toast
import app.prefs.FetchUserInfoLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkConnectionLimit(userName: String, password: String, deviceKey: String, context: Context) {
    val serverDns = PreferencesProvider.get(context).getString("server_dns", "") ?: ""
    val info = withContext(Dispatchers.IO) { FetchUserInfoLambda(serverDns, userName, password).fetchUserInfo() }
    val active = info?.first
    val max = info?.second
    // A null result, a null count, or a maximum of zero shows nothing. For example, 2 active of 2
    // maximum shows the message.
    val limitMsg = if (active != null && max != null && max > 0 && active >= max) {
        // The singular wording is used only for a limit of one.
        val maxStr = if (max == 1) "1 conexão" else "$max conexões"
        "Sua lista já está em uso em outro aparelho ($active de $maxStr). Feche o vídeo no outro aparelho para assistir aqui, ou peça mais conexões ao seu revendedor."
    } else null
    if (limitMsg != null) {
        withContext(Dispatchers.Main) { Toast.makeText(context, limitMsg, Toast.LENGTH_LONG).show() }
    }
}
