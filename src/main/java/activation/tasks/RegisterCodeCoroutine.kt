package activation.tasks

import app.prefs.PreferencesProvider
import com.lorvorio.g3player.data.model.TvCodeRegisterResponse
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Submits the 6-digit activation code to the backend. On success it stores
 * the waiting flag and the trimmed painel name, then switches to the waiting
 * state. On an expired or invalid code or a network error it shows a message,
 * clears the input and allows another attempt; an invalid code also dims the
 * digit boxes and schedules their refresh.
 */
class RegisterCodeCoroutine(private val activity: ActivationActivity, private val code: String) {

    suspend fun execute() {
        try {
            // The session token goes with every code submission.
            val token = activity.getOrCreateSessionToken()
            // The request runs on the IO dispatcher. Any exception it throws falls to the catch
            // below and shows the connection message.
            val resp: TvCodeRegisterResponse = withContext(Dispatchers.IO) {
                activity.api.registerTvResellerCode(activity.deviceId, code, token)
            }

            // This check must stay ahead of the plain valid branch. An expired code also has
            // success and valid set, so it would otherwise be stored and moved to waiting.
            if (resp.success && resp.valid && resp.expired) {
                activity.submitting = false
                activity.showCodeError(
                    resp.message
                        ?: "Seu cadastro está vencido. Fale com o seu revendedor para renovar.",
                )
                activity.codeBuilder.clear()
                activity.refreshCodeDigits()
            } else if (resp.success && resp.valid) {
                PreferencesProvider.get(activity).edit()
                    .putBoolean("activation_waiting", true)
                    .apply {
                        val panelName = resp.panel_name
                        val trimmed = panelName?.trim()?.takeIf { it.isNotEmpty() }
                        // A null, empty or whitespace-only name is not written, so any earlier
                        // stored name is kept.
                        trimmed?.let { putString("painel_name", it) }
                    }
                    .apply()
                activity.setState(ActivationState.WAITING)
            } else {
                activity.submitting = false
                activity.showCodeError(
                    resp.message ?: "Código inválido. Verifique e tente novamente.",
                )
                activity.codeBuilder.clear()
                activity.refreshCodeDigits()
                // Boxes are dimmed to 15% opacity, then redrawn at 300, 550, 750 and 800 ms.
                for (box in activity.codeDigits) box.alpha = 0.15f
                activity.handler.postDelayed({ activity.refreshCodeDigits() }, 300)
                activity.handler.postDelayed({ activity.refreshCodeDigits() }, 550)
                activity.handler.postDelayed({ activity.refreshCodeDigits() }, 750)
                activity.handler.postDelayed({ activity.refreshCodeDigits() }, 800)
            }
        } catch (e: Exception) {
            // Every exception, not only network ones, ends here and re-enables submission.
            activity.submitting = false
            activity.showCodeError(
                "Sem conexão. Verifique a internet e tente novamente.",
            )
            activity.codeBuilder.clear()
            activity.refreshCodeDigits()
        }
    }
}
