/*
 * Confirms on the server that the user accepted the terms, then marks activation as finished
 * locally and opens the splash screen. It reads the panel name, device key and session token from
 * preferences and calls the activity's API on the IO dispatcher. A missing credential, an
 * unsuccessful response and a network error all take the same catch path, which re-enables the
 * accept button and shows a toast. Preferences are only updated after a successful call.
 */
package activation.tasks

import android.content.Intent
import android.widget.Toast
import androidx.core.content.edit
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.ui.activation.ActivationActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AcceptTermsTask(
    private val context: ActivationActivity
) {

    suspend fun run() {
        try {
            val prefs = PreferencesProvider.preferences(context)
            val painelName = prefs.getString("painel_name", "mainpanel") ?: "mainpanel"
            val deviceKey = prefs.getString("device_key", null)
            val sessionToken = prefs.getString("activation_session_token", null)
            // At least one of the two credentials must be non-blank; a null one is then sent as an
            // empty string.
            if (deviceKey.isNullOrBlank() && sessionToken.isNullOrBlank()) {
                throw IllegalStateException("Credencial de ativacao indisponivel")
            }
            val result = withContext(Dispatchers.IO) {
                context.api.acceptTermsOnTv(context.deviceId, deviceKey.orEmpty(), context.deviceId, painelName, sessionToken.orEmpty())
            }
            // `success` is nullable, so a null counts as a failure just like false.
            if (result.success != true) {
                throw IllegalStateException(result.message ?: "Falha ao registrar aceite")
            }
        } catch (_: Exception) {
            // Re-enabling the button lets the user retry after any failure.
            context.acceptTermsButton.isEnabled = true
            Toast.makeText(
                context,
                "Não foi possível confirmar os termos. Verifique a internet e tente novamente.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // The flags are written before the splash screen starts. The session token is dropped
        // because activation is complete.
        PreferencesProvider.preferences(context).edit {
            putBoolean("terms_accepted", true)
            putBoolean("activation_waiting", false)
            remove("activation_session_token")
        }
        context.startActivity(Intent(context, SplashActivity::class.java))
        context.finish()
    }
}
