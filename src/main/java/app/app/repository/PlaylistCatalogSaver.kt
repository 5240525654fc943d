package app.repository

import com.lorvorio.playercore.data.db.AppDatabase

class PlaylistCatalogSaver(
    private val database: AppDatabase,
    private val playlistId: String,
    private val chunks: List<Any?>,
    private val streams: List<Any?>
) {
    /**
     * Only this playlist's rows are replaced. Categories are cleared through deleteByStreamType,
     * which is given the playlist id.
     */
    suspend operator fun invoke() {
        database.notificationDao().deleteByPlaylistId(playlistId)
        // Channels are inserted in batches
        for (chunk in x8.o_2.Y0(chunks)) {
            database.notificationDao().insertChannels(chunk as List<Any?>)
        }
        database.modalDao().deleteByStreamType(playlistId)
        database.modalDao().insertCategories(streams)
    }
}
