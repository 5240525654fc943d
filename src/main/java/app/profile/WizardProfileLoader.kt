/*
 * Looks up the wizard's profileId through the shared AppHolder database, the same query
 * LoadProfileById makes with a passed-in database; gives null when the profile is absent.
 */
package app.profile

import app.status.AppHolder
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

internal class WizardProfileLoader(
    private val activity: ProfileWizardActivity
) {
    suspend operator fun invoke(): Profile? {
        return AppHolder.context.database.profileDao().getProfileById(activity.profileId)
    }
}
