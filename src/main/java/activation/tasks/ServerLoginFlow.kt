/*
 * Fetches the panel's server list, picks the first server whose credentials pass a health check,
 * and saves its details to preferences. It then moves the activation screen on. The fetch and each
 * health check run off the main thread. Any exception counts as failure and sends the user back to
 * code input.
 */
package activation.tasks

import android.content.Intent
import app.prefs.PreferencesProvider
import app.repository.ListHealthOk
import app.text.StringUtils
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.data.model.ServerListResponse
import com.lorvorio.g3player.ui.activation.ActivationActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerLoginFlow(private val activity: ActivationActivity, private val message: CharSequence) {
    suspend fun run() {
        val prefs = PreferencesProvider.prefs(activity)
        // A missing key falls back to defaultpanel.
        val panelName = prefs.getString("painel_name", "defaultpanel") ?: "defaultpanel"

        var serverResponse: ServerListResponse? = null
        var selectedServer: IptvServer? = null
        var success = false

        try {
            serverResponse = withContext(Dispatchers.IO) {
                ServerListFetcher(prefs, activity, panelName).fetch()
            }
            val servers = serverResponse?.listas

            if (servers != null) {
                // Servers are tried in list order. For [A with a blank user, B failing, C healthy,
                // D], A is skipped, B is checked, C is chosen and D is never checked.
                for (server in servers) {
                    if (StringUtils.isBlank(server.usuario)) continue
                    val health = ServerAuthenticator(server).authenticate()
                    if (health is ListHealthOk) {
                        selectedServer = server
                        break
                    }
                }
            }

            // Success needs both an exact "ok" status and a chosen server. A null response or no
            // healthy server leaves success false.
            if ("ok" == serverResponse?.status && selectedServer != null) {
                prefs.edit()
                    .putString("server_dns", selectedServer.dns)
                    .putString("server_user", selectedServer.usuario)
                    .putString("server_pass", selectedServer.senha)
                    .putString("server_name", selectedServer.servidor)
                    .putString("server_saudacao", serverResponse.saudacao ?: "")
                    .putString("server_plano", serverResponse.plano ?: "")
                    .putString("server_vencimento", selectedServer.vencimento_sub ?: "")
                    .apply {
                        // Only a non-empty device key replaces the stored one, so an earlier key
                        // survives a response that lacks one.
                        val deviceKey = serverResponse?.device_key
                        if (!deviceKey.isNullOrEmpty()) {
                            putString("device_key", deviceKey)
                        }
                    }
                    .apply()
                success = true
            }
        } catch (e: Exception) {
            success = false
        }

        // These run on both outcomes, so the verifying flag is cleared even after a failure.
        activity.verifying = false
        activity.viaCodeLabel?.text = message

        val nextState = if (success) {
            when {
                // With the terms already accepted, the flow goes straight to the splash screen and
                // returns without setting a state.
                prefs.getBoolean("terms_accepted", false) -> {
                    activity.startActivity(Intent(activity, SplashActivity::class.java))
                    activity.finish()
                    return
                }
                else -> {
                    // A stored device key or a full-length session token leads to the terms step.
                    val deviceKey = prefs.getString("device_key", null)
                    if (deviceKey.isNullOrBlank()) {
                        val sessionToken = prefs.getString("activation_session_token", null)
                        // Only a token of exactly 64 characters counts; any other length leads to
                        // code input.
                        if (sessionToken != null && sessionToken.length == 64) ActivationState.TERMS else ActivationState.CODE_INPUT
                    } else ActivationState.TERMS
                }
            }
        } else {
            ActivationState.CODE_INPUT
        }
        activity.setState(nextState)
    }
}
