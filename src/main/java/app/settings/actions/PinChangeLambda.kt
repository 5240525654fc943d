package app.settings.actions

import android.content.SharedPreferences
import app.invalidation.DismissDialogListener
import app.parental.PinEntryDialog
import app.prefs.AdultCategoryFilter
import com.lorvorio.g3player.ui.settings.SettingsActivity

/**
 * Adult PIN change callbacks.
 *
 *  - `mode == 0`: the new PIN was entered again; if it matches [pinText] its hash is stored.
 *  - other modes: the current PIN is checked against the stored hash in [pinText]; on success
 *    a second dialog asks for the new PIN.
 */
class PinChangeLambda(
    private val pinText: String,
    private val activity: SettingsActivity,
    private val preferences: SharedPreferences,
    private val mode: Int,
) : (Any?) -> Unit {

    /**
     * A value that is not a String makes this cast throw a ClassCastException.
     */
    override operator fun invoke(value: Any?) = handleInput(value as String)

    private fun handleInput(pin: String) {
        when (mode) {
            0 -> {
                // In mode 0, pinText holds the first entry of the new PIN. Only a match stores its
                // hash; a mismatch leaves the old hash in place.
                val msg = if (pinText != pin) "As senhas n\u00e3o coincidem" else {
                    preferences.edit()
                        .putString("parental_pin_hash", AdultCategoryFilter.sha256Hex(pinText))
                        .apply()
                    "Senha alterada com sucesso!"
                }
                activity.showToast(msg)
            }
            else -> {
                // Here pinText holds the stored hash, so the typed PIN is hashed before comparing.
                // The plain PIN is never compared directly.
                if (AdultCategoryFilter.sha256Hex(pin) != pinText) {
                    activity.showToast("Senha incorreta")
                } else {
                    // Second dialog - new password.
                    PinEntryDialog(
                        activity,
                        "Nova Senha",
                        "Digite a nova senha de 4 d\u00edgitos",
                        DismissDialogListener(4, activity, preferences),
                    ).show()
                }
            }
        }
    }

}
