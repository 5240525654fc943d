/*
 * Returns the activation screen to the welcome state, first cancelling the stored session on the
 * server when there is a token. Every path ends in WELCOME.
 */
package activation.tasks

import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearSessionTask(
    private val prefs: SharedPreferences,
    private val context: ActivationActivity,
    private val oldToken: String?
) {

    suspend fun run() {
        if (oldToken.isNullOrEmpty()) {
            context.setState(ActivationState.WELCOME)
            return
        }

        // The local token is only removed after the remote cancel succeeds, so a failed cancel
        // leaves it stored.
        try {
            withContext(Dispatchers.IO) {
                CancelActivationTask(context, oldToken).run()
            }
        } catch (_: Exception) {
            // Se falhar ao limpar remoto, ainda assim volta para o welcome.
            context.setState(ActivationState.WELCOME)
            return
        }

        try {
            prefs.edit { remove("activation_session_token") }
        } catch (_: Exception) {
        }

        context.setState(ActivationState.WELCOME)
    }

}
