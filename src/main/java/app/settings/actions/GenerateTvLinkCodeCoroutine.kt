/*
 * Asks the server, off the main thread, for a short-lived code that links another TV to this
 * account. It then re-enables the button, restores its label, and shows either a dialog with the
 * code or a toast.
 */
package app.settings.actions

import android.app.AlertDialog
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.TvLinkCodeCreated
import com.lorvorio.g3player.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SettingsActivity.generateTvLinkCodeCoroutine(
    btn: View, tvLinkStatus: TextView, prefs: SharedPreferences
) {
    val deviceId = app.prefs.DeviceIds.getDeviceId(this)
    // Any exception from the request becomes null, which falls through to the toast branch below.
    val result: TvLinkCodeCreated? = try {
        withContext(Dispatchers.IO) { tvLinkCodeCoroutine(prefs, deviceId) }
    } catch (e: Exception) { null }
    btn.isEnabled = true
    tvLinkStatus.text = "＃  Gerar código para outro aparelho"
    val code = result?.code
    if (result?.success == true && code != null && code.isNotEmpty()) {
        // Whole minutes by integer division, so 150 seconds shows as 2.
        val minutes = result.expires_in_seconds / 60
        val how = if (result.automatico)
            "A outra TV entra na conta na hora."
        else
            "A outra TV vai ficar aguardando a liberação do seu revendedor."
        AlertDialog.Builder(
            this, R.style.SettingsDialogTheme
        )
            .setTitle("Código: ${result.code}")
            .setMessage(
                "Na TV nova, na tela de ativação, escolha \"Já tenho outra TV " +
                "nesta conta\" e digite estes 6 números.\n\n" + how + "\n\n" +
                "O código vale por $minutes minutos e serve para uma TV só."
            )
            .setPositiveButton("Entendi", null)
            .show()
    } else {
        // Uses the server's message when present, otherwise a generic failure text.
        val msg = result?.message ?: "Não foi possível gerar o código"
        showToast(msg)
    }
}
