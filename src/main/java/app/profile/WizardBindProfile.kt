/*
 * Fills the wizard's fields from the stored profile when editing. It loads by profileId on
 * Dispatchers.IO and closes the activity if no profile is found. Otherwise it copies the name,
 * avatar, PIN hash and switch states, shows the delete button and opens the NAME step.
 */
package app.profile

import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WizardBindProfile(
    private val activity: ProfileWizardActivity
) {
    suspend operator fun invoke() {
        val profile = withContext(Dispatchers.IO) {
            WizardProfileLoader(activity).invoke()
        }
        if (profile == null) {
            activity.finish()
            return
        }

        activity.nameBuffer.clear()
        activity.nameBuffer.append(profile.name)
        activity.avatarUrl = profile.avatarUrl
        activity.pendingPin = profile.pinHash
        val pinHash = profile.pinHash
        // A null hash and an empty hash both leave the PIN switch off, while pendingPin still
        // keeps the raw value.
        val hasPin = pinHash != null && pinHash.length != 0
        activity.pinSwitch.isChecked = hasPin
        activity.kidsSwitch.isChecked = profile.isKids
        activity.prioritySwitch.isChecked = profile.isPriority
        activity.setParentalLockEnabled(profile.isKids)
        activity.saveButtonText.text = "  Salvar Alterações"
        activity.deleteButton.visibility = android.view.View.VISIBLE
        // Moving focus down from the save button now reaches the delete button made visible just
        // above.
        activity.saveButton.nextFocusDownId = R.id.wizardBtnDelete
        activity.showStep(WizardStep.NAME)
    }
}
