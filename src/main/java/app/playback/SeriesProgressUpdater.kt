/*
 * Merges a new progress record into the stored one while holding the application mutex, then
 * refreshes the series-level state. That state comes from the episode list through
 * ProgressRepository when a list is given. Otherwise completed episodes are recounted against the
 * stored total. After the lock is released, the saved row is pushed and reported through
 * PlaybackProgressSaver.
 */
package app.playback

import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.data.model.PlaybackProgress
import app.core2.BaseApplication
import app.portal.sync.ProgressRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class SeriesProgressUpdater(
    private val repository: BaseApplication,
    private val progress: PlaybackProgress,
    private val episodeList: List<Episode>,
    private val channel: Channel?
) {
    suspend fun update() {
        // The lock makes the read, merge and writes one step, so concurrent updates for the same
        // stream do not overwrite each other.
        val saved = repository.appMutex.withLock {
            val database = repository.database
            val dao = database.progressDao()
            val current = dao.findByStream(progress.streamId, progress.profileId, progress.serverKey)
            // Progress older than the stored row is dropped and yields null, so nothing is pushed;
            // equal timestamps still overwrite.
            if (current == null || current.lastWatched <= progress.lastWatched) {
                val completed = progress.isCompleted || (current?.isCompleted == true)
                // Watch time is always kept from the stored row (0 for a new row), and completion
                // is sticky once set.
                val updated = progress.copy(
                    watchTimeSecs = current?.watchTimeSecs ?: 0L,
                    isCompleted = completed,
                    completedAt = if (completed) {
                        // The first completion time is kept: stored completedAt 1000 with new
                        // lastWatched 5000 stays 1000.
                        current?.completedAt ?: progress.lastWatched
                    } else {
                        null
                    }
                )
                dao.upsert(updated)
                // Only a positive series id triggers the series-level update.
                if (updated.seriesId > 0) {
                    if (episodeList.isNotEmpty()) {
                        ProgressRepository.saveProgress(
                            updated.seriesId,
                            episodeList,
                            updated.profileId,
                            updated.serverKey
                        )
                    } else {
                        val seriesDao = database.seriesWatchStateDao()
                        val state = seriesDao.findSeriesWatchState(
                            updated.seriesId,
                            updated.profileId,
                            updated.serverKey
                        )
                        // With no stored state, or a total of zero, the series state is left as it
                        // is.
                        if (state != null && state.totalEpisodes > 0) {
                            val watched = dao.getSeriesEpisodes(
                                updated.profileId,
                                updated.seriesId,
                                updated.serverKey
                            ).count { it.isCompleted }
                            // For example, with 10 episodes in total, 10 completed marks the
                            // series finished, while 9 completed keeps it finished only if it was
                            // already completed.
                            val finished = state.totalEpisodes > 0 && watched >= state.totalEpisodes
                            val finalCompleted = finished || state.isCompleted
                            seriesDao.upsert(
                                state.copy(
                                    completedEpisodes = watched,
                                    lastWatched = updated.lastWatched,
                                    isCompleted = finalCompleted,
                                    completedAt = if (finalCompleted) {
                                        // Unlike the episode row, the series completion time moves
                                        // to the latest watch on every update.
                                        updated.lastWatched
                                    } else {
                                        null
                                    }
                                )
                            )
                        }
                    }
                }
                updated
            } else {
                null
            }
        }
        if (saved != null) {
            // The push is launched on the application scope after the lock is released, so it does
            // not hold the mutex and does not depend on the caller's coroutine.
            repository.scope.launch {
                PlaybackProgressSaver(repository, saved, channel).save()
            }
        }
    }
}
