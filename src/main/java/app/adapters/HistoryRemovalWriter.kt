/*
 * Deletes one channel's watch progress for a kind and title and is meant to run inside a
 * coroutine.
 */
package app.adapters

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.CoroutineScope

class HistoryRemovalWriter(
    private val channel: Channel,
    private val database: AppDatabase,
    private val kind: Int,
    private val title: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For a series, its watch state is cleared too; any other stream type, including null,
        // drops only that channel's own progress entry.
        if (channel.streamType == "series") {
            // Series also drop their episode entries
            database.progressDao().deleteSeries(channel.streamId, kind, title)
            database.seriesWatchStateDao().deleteForSeries(title, channel.streamId, kind)
        } else {
            database.progressDao().delete(channel.streamId, kind, title)
        }
    }
}
