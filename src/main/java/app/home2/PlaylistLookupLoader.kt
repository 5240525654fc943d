/*
 * Fetches the categories for a profile id, sorted by stream type, through categoryDao.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

object PlaylistLookupLoader {
    suspend fun execute(database: AppDatabase, profileId: String) = database.categoryDao().getSortedByStreamType(profileId)
}
