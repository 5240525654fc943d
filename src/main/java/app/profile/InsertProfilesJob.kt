/*
 * Inserts the profiles in list order, with one DAO call for each profile.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Profile

internal suspend fun insertProfilesJob(pl: List<Profile>, db: AppDatabase) {
    for (profile in pl) db.profileDao().insertProfile(profile)
}
