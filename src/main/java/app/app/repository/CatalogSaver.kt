package app.repository

import com.lorvorio.playercore.data.db.AppDatabase

class CatalogSaver(
    private val database: AppDatabase,
    private val chunks: List<Any?>,
    private val streams: List<Any?>
) {
    /**
     * Replaces every stored channel and category. Each table is cleared before its inserts, so no
     * earlier rows survive.
     */
    suspend operator fun invoke() {
        database.notificationDao().deleteAll()
        // Channels are inserted in batches
        for (chunk in x8.o_2.Y0(chunks)) {
            database.notificationDao().insertChannels(chunk as List<Any?>)
        }
        database.modalDao().deleteAll()
        database.modalDao().insertCategories(streams)
    }
}
