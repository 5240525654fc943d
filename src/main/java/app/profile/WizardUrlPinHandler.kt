/*
 * Callback for PinEntryDialog input on the wizard. Mode 0 treats the input as the avatar URL and
 * moves to the options step. Any other mode treats the input as the first PIN and opens a repeat
 * dialog, whose ParentalPinDialogHandler in mode 2 compares the second entry against it.
 */
package app.profile

import app.parental.PinEntryDialog
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

class WizardUrlPinHandler(
    private val activity: ProfileWizardActivity,
    private val mode: Int,
) : (String) -> Unit {

    override fun invoke(p1: String) = onValue(p1)

    fun onValue(input: String) = when (mode) {
        0 -> {
            activity.avatarUrl = input
            activity.showStep(WizardStep.OPTIONS)
        }
        else -> {
            PinEntryDialog(
                activity,
                "Confirmar PIN",
                "Repita o PIN",
                ParentalPinDialogHandler(input, activity, 2),
            ).show()
        }
    }
}
