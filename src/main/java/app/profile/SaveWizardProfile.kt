/*
 * Saves the profile edited in the wizard, then spreads the stored profiles and closes the wizard
 * with a result. A profileId of -1 inserts a new profile and returns its id in the new_profile_id
 * extra. Otherwise the stored profile is loaded, copied with the form values and saved. Afterwards
 * the list from LoadProfileCount is exported and backed up, a portal push is launched, and the
 * wizard finishes with RESULT_OK.
 */
package app.profile

import android.app.Activity
import android.content.Intent
import app.prefs.AppHelper
import app.portal.sync.PortalApi
import app.portal.sync.PushProfilesLauncher
import app.channel.db.TransactionTask
import app.status.AppHolder
import androidx.room.CoroutinesRoom
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveWizardProfile(activity: ProfileWizardActivity, name: String) {
    val db = AppHolder.get().database
    val priority = activity.prioritySwitch.isChecked
    // Only one profile holds priority: all are reset before this one is saved with it.
    if (priority) withContext(Dispatchers.IO) {
        // The true flag runs the reset task inside a Room transaction.
        CoroutinesRoom.execute(db.profileDao().database, true, TransactionTask(2, db.profileDao()))
    }
    // The pending PIN is kept only while its switch is on; otherwise null is stored.
    val pin = if (activity.pinSwitch.isChecked) activity.pendingPin else null
    val resultIntent = Intent()
    if (activity.profileId == -1) {
        val newProfile = Profile(
            name = name,
            avatarUrl = activity.avatarUrl,
            isKids = activity.kidsSwitch.isChecked,
            pinHash = pin,
            themeColor = "#10b981",
            isPriority = priority
        )
        val id = withContext(Dispatchers.IO) { insertProfile(db, newProfile) }
        // The Long from the insert is narrowed to Int for the extra.
        resultIntent.putExtra("new_profile_id", id.toInt())
    } else {
        val existingProfile = withContext(Dispatchers.IO) {
            loadProfileById2(db, activity)
        } ?: return
        val updatedProfile = existingProfile.copy(
            name = name,
            avatarUrl = activity.avatarUrl,
            isKids = activity.kidsSwitch.isChecked,
            pinHash = pin,
            isPriority = priority
        )
        withContext(Dispatchers.IO) { db.profileDao().saveProfile(updatedProfile) }
    }
    // This is read after the save, so the export and backup include this profile's changes.
    val allProfiles = withContext(Dispatchers.IO) { LoadProfileCount(db)() }
    AppHelper.exportProfiles(activity, allProfiles)
    AppHelper.backupProfiles(activity, allProfiles)
    val appCtx = activity.applicationContext
    PushProfilesLauncher(appCtx)(PortalApi.ioScope)
    activity.setResult(Activity.RESULT_OK, resultIntent)
    activity.finish()
}
