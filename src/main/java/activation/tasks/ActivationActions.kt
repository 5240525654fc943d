package activation.tasks

import android.content.Intent
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.launch

/** Aceite dos termos: o botão fica desligado até o painel responder. */
fun ActivationActivity.acceptTerms() {
    acceptTermsButton.isEnabled = false
    lifecycleScope.launch { AcceptTermsTask(this@acceptTerms).run() }
}

/** Recusa dos termos: esquece a lista recebida, cancela a sessão no painel e volta ao início. */
fun ActivationActivity.rejectSubscription() {
    val prefs = PreferencesProvider.getPrefs(this)
    val sessionToken = prefs.getString("activation_session_token", null)
    prefs.edit {
        remove("server_dns")
        remove("server_user")
        remove("server_pass")
        remove("server_name")
        remove("server_saudacao")
        remove("server_plano")
        remove("server_vencimento")
        remove("terms_accepted")
        putBoolean("activation_waiting", false)
    }
    lifecycleScope.launch { ClearSessionTask(prefs, this@rejectSubscription, sessionToken).run() }
}

/** Compartilha o código exibido na tela (e o link do QR, se houver). */
fun ActivationActivity.shareCodeIntent() {
    val shown = code ?: return
    val text = qrData?.takeIf { it != shown }?.let { "Código da TV: $shown\n$it" } ?: "Código da TV: $shown"
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    try {
        startActivity(Intent.createChooser(send, "Compartilhar código"))
    } catch (_: Exception) {
    }
}
