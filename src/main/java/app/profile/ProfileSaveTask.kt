package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile

internal class ProfileSaveTask(
    private val database: AppDatabase,
    private val profile: Profile
) {
    /**
     * Clears this profile's settings and track progress, then deletes the profile itself.
     */
    suspend operator fun invoke() {
        database.favoriteDao().deleteForProfile(profile.id)
        database.progressDao().deleteProfileProgress(profile.id)
        database.profileDao().deleteProfile(profile)
    }
}
