/*
 * Logs in to a panel given by URL and credentials, stores the first server it returns and moves
 * the activation screen to the terms step. It builds a Retrofit client for that URL and fetches
 * the server list through FetchServersTask on the IO dispatcher. On status "ok" with at least one
 * entry, it cancels the activity's refresh, saves the server fields and publishes the profile.
 * Every exception is swallowed, so a failed login leaves the screen unchanged.
 */
package activation.tasks

import androidx.core.content.edit
import app.portal.sync.ProfilePublisher
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ActivationFlowTask(
    private val context: ActivationActivity,
    private val panelUrl: String,
    private val login: String,
    private val password: String
) {

    suspend fun run() {
        try {
            val api = Retrofit.Builder()
                .baseUrl(panelUrl.trimEnd('/') + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(G3Api::class.java)
            val prefs = PreferencesProvider.preferences(context)

            val response = withContext(Dispatchers.IO) {
                FetchServersTask(api, login, password, prefs).run()
            }

            // A rejected login or an empty list returns silently with no state change.
            if (response.status != "ok" || response.listas.isNullOrEmpty()) return

            context.cancelRefresh()
            val selected = response.listas.first()
            prefs.edit {
                putString("server_dns", selected.dns)
                putString("server_user", selected.usuario)
                putString("server_pass", selected.senha)
                putString("server_name", selected.servidor)
                putString("server_saudacao", response.saudacao.orEmpty())
                putString("server_plano", response.plano.orEmpty())
                putString("server_vencimento", selected.vencimento_sub.orEmpty())
                // A stored device key is only replaced when the server sends a non-empty one.
                if (!response.device_key.isNullOrEmpty()) {
                    putString("device_key", response.device_key)
                }
            }

            // Publishing is best effort and caught separately, so a failure here still lets the
            // state advance to TERMS.
            try {
                withContext(Dispatchers.IO) {
                    ProfilePublisher(context)()
                }
            } catch (_: Exception) {
            }
            context.setState(ActivationState.TERMS)
        } catch (_: Exception) {
        }
    }

}
