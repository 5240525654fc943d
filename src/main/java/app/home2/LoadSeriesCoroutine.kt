package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

/**
 * This returns the rows the modal DAO gives for stream type "series".
 */
suspend fun loadSeriesCoroutine(db: AppDatabase): List<com.lorvorio.playercore.data.model.Series> =
    db.modalDao().countByStreamType("series")
