/*
 * Merges the stored playback progress for a series' episodes while holding the application mutex,
 * then launches a sync of the merged list in the application scope and returns that job.
 */
package app.detail

import androidx.room.withTransaction
import app.core2.BaseApplication
import app.portal.sync.ProgressMerger
import app.portal.sync.ProgressRepository
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class SeriesProgressRefresh(
    private val repository: BaseApplication,
    private val seriesId: Int,
    private val episodes: List<Episode>,
    private val profileId: Int,
    private val serverKey: String,
) {
    suspend fun refresh(): Job {
        // Holding appMutex keeps the merge from interleaving with other holders of the lock, and
        // the transaction applies ProgressMerger's database changes together.
        val merged = repository.appMutex.withLock {
            ProgressRepository.cache
            // With no episodes the merge is skipped, and the sync gets an empty list and pushes
            // nothing.
            if (episodes.isEmpty()) {
                emptyList<PlaybackProgress>()
            } else {
                val db = AppHolder.instance().database
                db.withTransaction {
                    ProgressMerger(db, profileId, serverKey, seriesId, episodes)()
                }
            }
        }
        // The caller gets the job back without waiting for the push to finish.
        return repository.scope.launch {
            SeriesProgressSync(repository, seriesId, merged).sync()
        }
    }
}
