/*
 * Handles clicks on a profile in the selector screen, with the behaviour fixed by mode at
 * construction. Selecting goes straight through for kids profiles or when no PIN hash is set.
 * Otherwise it opens a PinEntryDialog whose DismissDialogListener is given the profile. Editing
 * starts ProfileWizardActivity for the profile and waits for its result under request code 1002.
 */
package app.profile

import android.content.Intent
import android.view.View
import app.invalidation.DismissDialogListener
import app.parental.PinEntryDialog
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

internal class ProfileClickListener(
    private val activity: ProfileSelectorActivity,
    private val profile: Profile,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // mode 0 selects the profile, mode 1 opens the wizard for it, any other mode runs the coroutine
        when (mode) {
            0 -> {
                // A click while the activity is already selecting is ignored, so repeated taps do
                // not start a second selection.
                if (activity.selecting) {
                    return
                } else if (profile.isKids) {
                    activity.selectProfile(profile)
                } else {
                    val pinHash = profile.pinHash
                    // A null hash and an empty hash both count as no PIN, so the profile is
                    // selected at once.
                    if (pinHash != null) {
                        if (pinHash.length != 0) {
                            val title = activity.getString(R.string.profile_pin_title)
                            val subtitle = activity.getString(R.string.profile_pin_hint)
                            val listener = DismissDialogListener(6, profile, activity)

                            val dialog = PinEntryDialog(activity, title, subtitle, listener)
                            dialog.show()
                        } else {
                            activity.selectProfile(profile)
                        }
                    } else {
                        activity.selectProfile(profile)
                    }
                }
            }
            1 -> {
                var intent = Intent(activity, ProfileWizardActivity::class.java)
                // The profile id travels under the "profile_id" extra, and the wizard's result
                // comes back to the selector with request code 1002.
                activity.startActivityForResult(intent.putExtra("profile_id", profile.id), 1002)
            }
            else -> {
                activity.lifecycleScope.launch {
                    ProfileSaveCoroutine(profile, activity)
                }
            }
        }
    }
}
