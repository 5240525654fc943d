/*
 * Reads the profile whose id the wizard activity holds in profileId, giving null when profileDao
 * finds none; ProfileWizardSave runs it on Dispatchers.IO.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

internal class LoadProfileById(
    private val database: AppDatabase,
    private val activity: ProfileWizardActivity
) {
    suspend operator fun invoke(): Profile? {
        return database.profileDao().getProfileById(activity.profileId)
    }
}
