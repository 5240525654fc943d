/*
 * Drives a two-entry PIN confirmation and serves as the callback of PinEntryDialog. In mode 1 the
 * title field is a dialog title, and the first entry opens a second dialog whose handler keeps
 * that entry in its own title field. Modes 0 and 2 then compare the repeated entry against it.
 * Mode 0 saves a SHA-256 hex hash to preferences as the parental password, while mode 2 only
 * stages the hash on the activity as pendingPin.
 */
package app.profile

import android.widget.Toast
import app.parental.PinEntryDialog
import app.prefs.AdultCategoryFilter
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

class ParentalPinDialogHandler(
    private val title: String,
    private val activity: ProfileWizardActivity,
    private val mode: Int,
) : (String) -> Unit {

    /** Primeiro passo: recebe a senha e pede a repetição (modo 1). */
    constructor(activity: ProfileWizardActivity) :
        this(title = "Controle Parental", activity = activity, mode = 1)

    override fun invoke(p1: String) = onInput(p1)

    fun onInput(pin: String) = when (mode) {
        1 -> PinEntryDialog(
            activity,
            title,
            "Repita a senha",
            ParentalPinDialogHandler(title = pin, activity = activity, mode = 0),
        ).show()

        // Example: entries 1234 then 1234 match and persist the hash under parental_pin_hash,
        // while 1234 then 1243 only show the mismatch toast.
        0 -> {
            if (title == pin) {
                val hash = AdultCategoryFilter.sha256Hex(title)
                PreferencesProvider.prefs(activity).edit().putString("parental_pin_hash", hash).apply()
                activity.updateParentalStatus()
                Toast.makeText(activity, "Senha de controle parental configurada ", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, "Senhas não conferem", Toast.LENGTH_SHORT).show()
            }
        }

        else -> {
            if (title == pin) {
                activity.pendingPin = AdultCategoryFilter.sha256Hex(title)
            } else {
                Toast.makeText(activity, activity.getString(R.string.profile_pin_mismatch), Toast.LENGTH_SHORT).show()
                // On a mismatch the switch is unchecked and pendingPin cleared, so the pin toggle
                // never stays on without a staged PIN.
                activity.pinSwitch.isChecked = false
                activity.pendingPin = null
            }
        }
    }
}
