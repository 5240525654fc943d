package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

object SeriesLookupLoader {
    /**
     * Looks up rows of stream type "series" through channelDao.
     */
    suspend fun execute(database: AppDatabase) = database.channelDao().getByStreamType("series")
}
