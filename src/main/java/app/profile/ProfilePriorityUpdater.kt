/*
 * Runs one or two Room transactions on the profile DAO, each awaited before the next begins. The
 * TransactionTask built with 2 always runs first. ProfilePriorityUpdate for the profile's id runs
 * afterwards only when z is true.
 */
package app.profile

import app.channel.db.ProfilePriorityUpdate
import app.channel.db.TransactionTask
import androidx.room.CoroutinesRoom
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile

suspend fun ProfilePriorityUpdater(database: AppDatabase, z: Boolean, profile: Profile) {
            val dao = database.profileDao()
            CoroutinesRoom.execute(dao.database, true, TransactionTask(2, dao))
            if (z) {
                val dao2 = database.profileDao()
                CoroutinesRoom.execute(dao2.database, true, ProfilePriorityUpdate(dao2, profile.id))
            }
        }
