/*
 * Pushes each merged progress entry for a series, along with its series channel record, through
 * PushProgressWork on the IO dispatcher.
 */
package app.detail

import app.core2.BaseApplication
import app.portal.sync.PushProgressWork
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeriesProgressSync(
    private val repository: BaseApplication,
    private val seriesId: Int,
    private val progressList: List<PlaybackProgress>,
) {
    suspend fun sync() {
        val db = repository.database
        val series = db.channelDao().findChannel(seriesId, "series")
        // Entries are pushed one at a time in list order, because each withContext finishes before
        // the next starts.
        progressList.forEach { progress ->
            withContext(Dispatchers.IO) { PushProgressWork(repository, progress, series)() }
        }
    }
}
