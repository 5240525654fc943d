/*
 * Suspending step that binds the account profiles into the given wizard view.
 */
package app.profile

import android.widget.TextView
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

suspend fun WizardPinContinuation(activity: ProfileWizardActivity, view: TextView) {
            activity.bindAccountProfiles(view)
        }
