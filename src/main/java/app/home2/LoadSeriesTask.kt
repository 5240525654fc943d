/*
 * Returns how many stored channels have type "series", using one DAO count query.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

class LoadSeriesTask(
    private val database: AppDatabase
) {
    suspend fun run(): Int {
        return database.channelDao().countByType("series")
    }
}
