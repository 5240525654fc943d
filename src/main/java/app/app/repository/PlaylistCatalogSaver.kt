/*
 * Replaces only the rows that belong to one playlist. It deletes the channels, then the
 * categories, whose stream type equals playlistId, and refills them from chunks and streams.
 */
package app.repository

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel

class PlaylistCatalogSaver(
    private val database: AppDatabase,
    private val playlistId: String,
    private val chunks: List<Channel>,
    private val streams: List<Category>
) {
    suspend operator fun invoke() {
        database.channelDao().deleteByStreamType(playlistId)
        // Channels are inserted in batches
        for (chunk in chunks.chunked(500)) {
            // Channels go in 500 per call, so 1200 channels take three inserts of 500, 500 and
            // 200.
            database.channelDao().insertChannels(chunk)
        }
        database.categoryDao().deleteByStreamType(playlistId)
        database.categoryDao().insertCategories(streams)
    }
}
