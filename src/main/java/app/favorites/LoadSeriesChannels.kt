/*
 * Returns the favorites stored with type series for the given id and name; LoadFavoritesTask
 * passes the profile id and server key.
 */
package app.favorites

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel

class LoadSeriesChannels(private val database: AppDatabase, private val sourceId: Int, private val sourceName: String) {
    suspend fun run(): List<Channel> { return database.favoriteDao().getFavorites(sourceId, sourceName, "series"); }
}
