/*
 * Looks up the profile whose id the wizard activity holds, and yields null when the DAO finds
 * none.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity

internal suspend fun loadProfileById2(db: AppDatabase, activity: ProfileWizardActivity): Profile? =
    db.profileDao().getProfileById(activity.profileId)
