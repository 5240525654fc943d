/*
 * Redeems a TV link code off the main thread and turns the response into an ActivationResult. On
 * success it marks activation as waiting.
 */
package activation.tasks

import app.pin.ActivationResult
import app.prefs.PreferencesProvider
import app.text.StringUtils
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TvLinkRedeemTask(private val activity: ActivationActivity) {
    suspend fun redeem(code: String): ActivationResult {
        val response = withContext(Dispatchers.IO) { TvLinkCodeRedeemer(activity, code).redeem() }
        return if (response.success) {
            val edit = PreferencesProvider.prefs(activity).edit().putBoolean("activation_waiting", true)
            // The panel name is stored only when it is non-empty after trimming; otherwise the
            // previous panel stays.
            response.painel?.let { StringUtils.trim(it).toString().takeIf { panel -> panel.isNotEmpty() } }?.let {
                edit.putString("painel_name", it)
            }
            edit.apply()
            ActivationResult(null, response.message, 1)
        } else {
            // A missing failure message falls back to a fixed text.
            ActivationResult(response.message ?: "Código inválido", null, 2)
        }
    }
}
