/*
 * Replaces the whole stored catalog. It empties the channel table and inserts the channels from
 * chunks in groups, then empties the category table and refills it from streams.
 */
package app.repository

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel

class CatalogSaver(
    private val database: AppDatabase,
    private val chunks: List<Channel>,
    private val streams: List<Category>
) {
    suspend operator fun invoke() {
        database.channelDao().deleteAll()
        // Channels are inserted in batches
        for (chunk in chunks.chunked(500)) {
            // With 1200 channels this runs three inserts, of 500, 500 and 200.
            database.channelDao().insertChannels(chunk)
        }
        database.categoryDao().deleteAll()
        database.categoryDao().insertCategories(streams)
    }
}
