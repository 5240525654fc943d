/*
 * Deletes the profile being edited in the wizard, then refreshes the exported, backed-up and
 * portal copies of the list, and closes the wizard with RESULT_OK. Database work runs on
 * Dispatchers.IO, while the activity calls stay on the caller's context.
 */
package app.profile

import app.portal.sync.PortalApi
import app.portal.sync.PushProfilesLauncher
import app.prefs.AppHelper
import app.status.AppHolder
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ProfileWizardSave(
    private val activity: ProfileWizardActivity
) {
    suspend operator fun invoke() {
        val database = AppHolder.context.database
        val profile = withContext(Dispatchers.IO) {
            LoadProfileById(database, activity).invoke()
        }
        // A profile that is already gone still closes the wizard with RESULT_OK, and export and
        // push are skipped.
        if (profile == null) {
            activity.setResult(android.app.Activity.RESULT_OK)
            activity.finish()
            return
        }

        withContext(Dispatchers.IO) {
            ProfileSaveTask(database, profile).invoke()
        }

        // The list is reloaded after the delete so that export and backup leave it out.
        val profiles = withContext(Dispatchers.IO) {
            LoadProfileList(database).invoke()
        }
        AppHelper.exportProfiles(activity, profiles)
        AppHelper.backupProfiles(activity, profiles)

        val applicationContext = activity.applicationContext
        // The push is launched on PortalApi.ioScope with the application context and is not
        // awaited, so it can keep running after finish.
        PortalApi.ioScope.launch {
            PushProfilesLauncher(context = applicationContext).invoke(this)
        }

        activity.setResult(android.app.Activity.RESULT_OK)
        activity.finish()
    }
}
