/*
 * Counts the categories whose stream type is "series" through categoryDao.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

object SeriesDbLoader {
    suspend fun execute(database: AppDatabase) = database.categoryDao().countByStreamType("series")
}
