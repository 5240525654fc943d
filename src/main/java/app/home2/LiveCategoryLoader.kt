package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

/**
 * Returns the DAO count for stream type "live" unchanged.
 */
private suspend fun loadLiveCategories(db: AppDatabase) =
    db.modalDao().countByStreamType("live")
