package app.profile

import app.portal.sync.PortalApi
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

// Envia os perfis ao portal e depois abre o app principal.
        internal suspend fun WizardLoadCoroutine(items: List<Profile>, activity: ProfileWizardActivity) {
            PortalApi.upsertAll(items)
            // Runs only after upsertAll returns. If it throws, the main app is not launched.
            activity.launchMainApp()
        }
