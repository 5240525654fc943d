/*
 * Routes clicks on settings views by the integer action fixed at construction: closing the screen,
 * switching menu sections, opening parental control, changing the PIN, opening the policy page,
 * resetting data, clearing cache or removing the reseller code. Several actions restart from the
 * splash screen with the task cleared. The longer-running actions run as coroutines on the
 * activity's lifecycle scope, so they end with the activity.
 */
package app.settings.actions

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import com.lorvorio.playercore.ui.parental.ParentalControlActivity
import app.core2.BaseApplication
import app.prefs.AdultCategoryFilter
import app.parental.PinEntryDialog
import app.prefs.PreferencesProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SettingsClickListener(
    val activity: SettingsActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            // Actions 3 to 9 map to menu indices 0 to 6, so action 5 selects menu 2.
            3 -> activity.selectMenu(0)
            4 -> activity.selectMenu(1)
            5 -> activity.selectMenu(2)
            6 -> activity.selectMenu(3)
            7 -> activity.selectMenu(4)
            8 -> activity.selectMenu(5)
            9 -> activity.selectMenu(6)
            1 -> activity.startActivity(Intent(activity, ParentalControlActivity::class.java))
            2 -> {
                val prefs = PreferencesProvider.Preferences.of(activity)
                // With no stored hash, the SHA-256 of "0123" is used, which matches the default
                // named in the dialog prompt.
                val storedHash = prefs.getString("parental_pin_hash",
                    AdultCategoryFilter.sha256Hex("0123"))
                    ?: AdultCategoryFilter.sha256Hex("0123")
                PinEntryDialog(activity,
                    "Senha Atual",
                    "Digite a senha atual (padrão: 0123)"
                ) { entered ->
                    if (AdultCategoryFilter.sha256Hex(entered) == storedHash) {
                        // The second dialog for the new PIN only opens after the entered current
                        // PIN matches, and only the new PIN's hash is saved.
                        PinEntryDialog(activity,
                            "Nova Senha",
                            "Digite a nova senha (mínimo 4 dígitos)"
                        ) { newPin ->
                            if (newPin.length >= 4) {
                                // A new PIN shorter than 4 characters is refused, and the stored
                                // hash is left as it was.
                                prefs.edit { putString("parental_pin_hash", AdultCategoryFilter.sha256Hex(newPin)) }
                                Toast.makeText(activity, "Senha alterada com sucesso!", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(activity, "A senha deve ter pelo menos 4 dígitos.", Toast.LENGTH_SHORT).show()
                            }
                        }.show()
                    } else {
                        Toast.makeText(activity, "Senha incorreta.", Toast.LENGTH_SHORT).show()
                    }
                }.show()
            }
            10 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://player.example/privacy_policy.html")))
            11 -> {
                // The wipe and restart only start once the user confirms.
                activity.showConfirmDialog("Resetar Configurações",
                    "Todas as configurações serão restauradas para o padrão. Continuar?"
                ) {
                    activity.lifecycleScope.launch {
                        // RestartAppCoroutine moves the wipe to the IO dispatcher itself, then
                        // restarts from the caller's context.
                        RestartAppCoroutine(activity, activity.requireDatabase()).run()
                    }
                }
            }
            12 -> {
                activity.lifecycleScope.launch {
                    ClearCacheCoroutine(activity).run()
                }
            }
            13 -> {
                AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
                    .setTitle("Remover código do revendedor")
                    .setMessage("O aparelho vai voltar para a tela de ativação e você poderá informar o código de outro revendedor.\n\nSua lista atual será removida deste aparelho. Se quiser voltar para o revendedor de agora, será preciso pedir a ativação de novo.")
                    .setNegativeButton("Cancelar", null)
                    .setPositiveButton("Remover") { _, _ ->
                        BaseApplication.requireSetup(activity).resellerClear()
                        // The reseller data is cleared first, then the splash screen starts in a
                        // new task with the old back stack cleared.
                        activity.startActivity(Intent(activity, SplashActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        activity.finish()
                    }
                    .show()
            }
            else -> {
                // Any action not listed above, including unknown values, runs the activity's
                // second cache-clearing routine.
                activity.lifecycleScope.launch {
                    activity.clearCacheCoroutine2()
                }
            }
        }
    }
}
