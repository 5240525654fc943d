/*
 * Returns the profile count from the database's profile DAO while suspending.
 */
package app.profile

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun countProfiles(db: AppDatabase): Int = db.profileDao().getProfileCount()
