/*
 * Suspends to fetch the stored profiles as a list through the profile DAO.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile

internal suspend fun getAllProfiles(db: AppDatabase): List<Profile> = db.profileDao().getAllProfiles()
