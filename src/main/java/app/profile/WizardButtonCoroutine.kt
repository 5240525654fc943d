/*
 * Binds the view as the link-device button when the portal is in device mode, and otherwise binds
 * the account profiles into it.
 */
package app.profile

import android.widget.TextView
import app.portal.sync.PortalApi
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

suspend fun WizardButtonCoroutine(activity: ProfileWizardActivity, view: TextView) {
            if (PortalApi.isDeviceMode()) activity.bindLinkDeviceButton(view)
            else activity.bindAccountProfiles(view)
        }
