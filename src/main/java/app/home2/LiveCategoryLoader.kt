/*
 * Counts the categories whose stream type is live.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun loadLiveCategoryCount(db: AppDatabase) =
    db.categoryDao().countByStreamType("live")
