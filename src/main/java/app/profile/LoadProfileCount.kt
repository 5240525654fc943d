/*
 * Returns the full profile list from profileDao, the same query that LoadProfileList runs.
 */
package app.profile

import com.lorvorio.playercore.data.model.Profile

internal class LoadProfileCount(
    private val database: com.lorvorio.playercore.data.db.AppDatabase
) {
    suspend operator fun invoke(): List<Profile> {
        return database.profileDao().getAllProfiles()
    }
}
