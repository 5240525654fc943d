/*
 * Deletes each profile the profile DAO lists and upserts a supplied list within one Room
 * transaction, returning the list's size.
 */
package app.portal.sync

import androidx.room.withTransaction
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Profile

class PushAllProfilesWork(private val profiles: List<Profile>) {
    suspend operator fun invoke(): Int {
        // An empty list returns 0 before any delete, so the stored profiles stay as they are.
        if (profiles.isEmpty()) return 0
        val dao = AppHolder.getInstance().database.profileDao()
        // Replace the stored profiles with the given list
        AppHolder.getInstance().database.withTransaction {
            dao.getAllProfiles().forEach { dao.deleteProfile(it) }
            profiles.forEach { dao.upsert(it) }
        }
        return profiles.size
    }
}
