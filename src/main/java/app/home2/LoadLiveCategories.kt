/*
 * Returns the number of categories stored under the live stream type.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun loadLiveCategories(database: AppDatabase): Int {
    val dao = database.categoryDao()
    return dao.countByStreamType("live")
}
