/*
 * Suspending step that binds the given view as the wizard's link-device button.
 */
package app.profile

import android.widget.TextView
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

suspend fun WizardButtonContinuation(activity: ProfileWizardActivity, view: TextView) {
                activity.bindLinkDeviceButton(view)
            }
