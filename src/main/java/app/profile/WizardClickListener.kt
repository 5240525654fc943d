/*
 * Routes clicks for the profile wizard and its dialogs according to the mode fixed at
 * construction. Each branch either changes state on ProfileWizardActivity (switches, nameBuffer,
 * pendingPin, current step) or opens a dialog. PIN setup spans several objects: mode 3 opens a
 * PinEntryDialog with WizardUrlPinHandler, which opens a repeat dialog with
 * ParentalPinDialogHandler mode 2, which finally sets or clears pendingPin. Mode 15 and above
 * start the separate parental-password flow, which stores a hash in preferences.
 */
package app.profile

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.core.ClickAction
import app.core.UiActionHandler
import app.home2.ActionClickListener
import app.home2.DialogDismissListener
import app.parental.PinEntryDialog
import app.pin.LoadCodeCoroutine
import androidx.lifecycle.lifecycleScope
import app.util.CollectionUtils
import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import kotlinx.coroutines.launch

class WizardClickListener(
    private val activity: ProfileWizardActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Opens the six-digit code dialog for linking to another device, with the code
                // loaded by LoadCodeCoroutine.
                CollectionUtils.showCodeDialog(
                    ctx = activity,
                    titulo = "Conectar a outro aparelho",
                    mensagem = "No aparelho que já tem seus perfis, abra Configurações e gere o código de 6 números",
                    loadCode = LoadCodeCoroutine(activity),
                    action = UiActionHandler(10, ClickAction(type = 12, applicationContext = activity))
                )
            }
            1 -> {
                activity.confirmName()
            }
            2 -> {
                activity.prioritySwitch.isChecked = !activity.prioritySwitch.isChecked
            }
            3 -> {
                // The switch is flipped before any dialog opens, so it shows checked while the PIN
                // is entered, and ParentalPinDialogHandler unchecks it again on a mismatch.
                val checked = !activity.pinSwitch.isChecked
                activity.pinSwitch.isChecked = checked
                // A PIN is requested only when turning on with none staged, so turning on while
                // pendingPin is already set keeps that PIN without asking again.
                if (checked && activity.pendingPin == null) {
                    activity.resetPinSwitch = true
                    PinEntryDialog(
                        activity,
                        "Proteger Perfil",
                        "Crie um PIN de 4 dígitos",
                        WizardUrlPinHandler(activity, 1),
                    ).show()
                } else if (!checked) {
                    activity.pendingPin = null
                }
            }
            4 -> {
                // Example: a buffer holding only spaces trims to empty and sends the user back to
                // the name step instead of saving.
                val name = activity.nameBuffer.toString().trim().toString()
                if (name.isEmpty()) {
                    activity.showStep(WizardStep.NAME)
                } else {
                    // Saving suspends, so it runs in the activity's lifecycleScope and is
                    // cancelled if the activity is destroyed.
                    activity.lifecycleScope.launch { saveWizardProfile(activity, name) }
                }
            }
            5 -> {
                // Nothing happens when profileId is -1, so the delete confirmation appears only
                // for a profile that has an id.
                if (activity.profileId != -1) {
                    val dialog = Dialog(activity).apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val root = activity.layoutInflater.inflate(R.layout.dialog_confirm, null)
                        setContentView(root)
                        window?.apply {
                            // The transparent background lets the inflated layout draw its own
                            // shape, and the screen behind is dimmed to 75%.
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            setDimAmount(0.75f)
                        }
                        root.findViewById<TextView>(R.id.confirmTitle).text = "Excluir perfil?"
                        root.findViewById<TextView>(R.id.confirmMessage).text =
                            "Esta ação não pode ser desfeita. O perfil e todos os dados serão removidos."

                        val btnCancel = root.findViewById<TextView>(R.id.btnConfirmCancel)
                        // Cancel takes initial focus, so a confirm key pressed right away
                        // dismisses the dialog rather than triggering the OK action.
                        btnCancel.requestFocus()
                        btnCancel.setOnClickListener(DialogDismissListener(this, 9))

                        root.findViewById<TextView>(R.id.btnConfirmOk)
                            .setOnClickListener(ActionClickListener(14, activity, this))
                        show()
                    }
                }
            }
            6 -> {
                activity.appendNameChar(" ")
            }
            7 -> {
                // The guard prevents deleteCharAt(-1), which would throw on an empty buffer, and
                // updateNameDisplay then refreshes the shown name.
                if (activity.nameBuffer.isNotEmpty()) {
                    activity.nameBuffer.deleteCharAt(activity.nameBuffer.length - 1)
                    activity.updateNameDisplay()
                }
            }
            8 -> {
                activity.confirmName()
            }
            9 -> {
                activity.finish()
            }
            10 -> {
                activity.showStep(WizardStep.NAME)
            }
            11 -> {
                activity.showStep(WizardStep.OPTIONS)
            }
            12 -> {
                activity.showStep(WizardStep.OPTIONS)
            }
            13 -> {
                activity.showStep(WizardStep.AVATAR)
            }
            14 -> {
                activity.kidsSwitch.isChecked = !activity.kidsSwitch.isChecked
                // The lock follows the switch's new state, which is read after the toggle.
                activity.setParentalLockEnabled(activity.kidsSwitch.isChecked)
            }
            15 -> {
                // Starts the parental-password flow, whose handler asks for the entry twice and
                // stores its hash when both entries match.
                PinEntryDialog(
                    activity,
                    "Controle Parental",
                    "Crie uma senha de 4 dígitos",
                    ParentalPinDialogHandler(activity),
                ).show()
            }
            else -> {
                PinEntryDialog(
                    activity,
                    "Controle Parental",
                    "Crie uma senha de 4 dígitos",
                    ParentalPinDialogHandler(activity),
                ).show()
            }
        }
    }
}
