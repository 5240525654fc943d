/*
 * Deletes only this profile row through profileDao; unlike ProfileSaveTask, it leaves the
 * profile's favorites and progress in place.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile

internal class ProfileDeleteTask(
    private val database: AppDatabase,
    private val profile: Profile
) {
    suspend operator fun invoke() {
        database.profileDao().deleteProfile(profile)
    }
}
