package app.profile

import com.lorvorio.playercore.data.db.AppDatabase

internal class ClearProfilesTask(
    private val database: AppDatabase
) {
    /**
     * Removes every profile through profileDao; settings and progress are not touched here.
     */
    suspend operator fun invoke() {
        database.profileDao().clearAll()
    }
}
