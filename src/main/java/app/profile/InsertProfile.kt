/*
 * Inserts one profile through the DAO and returns the Long the insert call yields.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile

internal suspend fun insertProfile(db: AppDatabase, profile: Profile): Long =
    db.profileDao().insertProfile(profile)
