package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

/**
 * This returns the count the modal DAO gives for stream type "series".
 */
suspend fun loadSeriesCoroutine(db: AppDatabase): Int =
    db.categoryDao().countByStreamType("series")
