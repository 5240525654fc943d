/*
 * Requests a free trial for a phone number and moves the activation screen to the waiting state
 * when the server accepts it. The phone number is reduced to its digits and sent with the tokens
 * through AutoTrialTask on the IO dispatcher. An accepted response sets the waiting flag, may
 * store a panel name, shows the server's message and switches state. A rejected one shows the
 * server's message and, for an invalid code, clears the entered code. HTTP and other failures
 * become a message shown at the end.
 */
package activation.tasks

import android.widget.Toast
import androidx.core.content.edit
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class TrialRequestTask(
    private val context: ActivationActivity,
    private val phone: String,
    private val forgetSession: String
) {

    suspend fun run() {
        // The try is an expression. The accept and reject paths return early, so only the catch
        // branches supply the message shown at the end.
        val errorMessage = try {
            val sessionToken = context.getOrCreateSessionToken()
            // Non-digits are dropped; for example "(11) 2345-6789" becomes "1123456789".
            val digitsOnly = buildString {
                phone.forEach { character ->
                    if (character.isDigit()) {
                        append(character)
                    }
                }
            }
            val response = withContext(Dispatchers.IO) {
                AutoTrialTask(context, forgetSession, sessionToken, digitsOnly).run()
            }

            // All three conditions must hold, and both "criado" and "pendente" count as accepted.
            if (
                response.success &&
                response.valid &&
                (response.estado == "criado" || response.estado == "pendente")
            ) {
                PreferencesProvider.preferences(context)
                    .edit {
                        putBoolean("activation_waiting", true)
                        // A null or blank panel name is skipped, so any stored value is kept.
                        response.panel_name
                            ?.trim()
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { panelName ->
                                putString("painel_name", panelName)
                            }
                    }
                response.message?.let { message ->
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }
                context.setState(ActivationState.WAITING)
                return
            }

            // `submitting` is reset on every failure path, here and in both catch branches.
            context.submitting = false
            context.showCodeError(response.message ?: "Não foi possível liberar o teste.")
            when {
                response.estado == "codigo_invalido" -> {
                    context.codeBuilder.clear()
                    context.refreshCodeDigits()
                }
            }
            return
        } catch (exception: HttpException) {
            context.submitting = false
            // 429 is the HTTP status for too many requests, so it gets its own wait message.
            if (exception.code() == 429) {
                "Muitas tentativas. Aguarde alguns minutos."
            } else {
                "Não foi possível criar o teste agora. Tente de novo em instantes."
            }
        } catch (_: Exception) {
            context.submitting = false
            "Sem conexão. Verifique a internet e tente novamente."
        }

        context.showCodeError(errorMessage)
    }

}
