/*
 * Toggles priority for a profile from the selector screen. z is the negated isPriority and the DAO
 * work runs on the IO dispatcher. Only after that work completes is the selector reloaded with -1
 * in the activity's lifecycle scope.
 */
package app.profile

import app.status.AppHolder
import app.profile.ProfilePriorityUpdater
import androidx.lifecycle.lifecycleScope
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ProfileSaveCoroutine(profile: Profile, activity: ProfileSelectorActivity) {
            val database = AppHolder.get().database
            // Example: a profile with isPriority true gives z false, so only the first transaction
            // runs.
            val z = !profile.isPriority
            withContext(Dispatchers.IO) {
                ProfilePriorityUpdater(database, z, profile)
            }
            activity.lifecycleScope.launch {
                loadProfileSelector(-1, activity)
            }
        }
