/*
 * Fetches all profiles through profileDao; ProfileWizardSave calls it after a delete to get the
 * remaining list.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile

internal class LoadProfileList(
    private val database: AppDatabase
) {
    suspend operator fun invoke(): List<Profile> {
        return database.profileDao().getAllProfiles()
    }
}
