/*
 * Reads the series' saved episode progress for the current profile and server and marks extra
 * episodes as completed by two position rules. It stores per-episode and latest-episode progress
 * on the activity, then refreshes the watched state and the selected season's episode list. Each
 * step runs in sequence, so the refresh sees both fields set.
 */
package app.detail

import app.portal.sync.ProgressRepository
import app.status.AppHolder
import app.status.DatabaseProvider
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Resumo: Carrega progresso da série inteira e da temporada atual
class SeriesProgressLoader(private val activity: SeriesDetailActivity) {
    suspend fun load() {
        val app = AppHolder.current()
        // Waits for the application job, when one exists, before profileId and serverKey are read.
        app.appJob?.join()
        val profileId = app.profileId
        val db = DatabaseProvider.get(activity)
        val allProgress: List<PlaybackProgress> = withContext(Dispatchers.IO) {
            db.progressDao().getSeriesEpisodes(
                profileId,
                activity.streamId,
                app.serverKey
            )
        }
        ProgressRepository.saveProgress(
            activity.streamId,
            activity.episodes,
            profileId,
            app.serverKey
        )
        // Keyed by episode streamId; if two rows share one, associateBy keeps the last. Example:
        // duration 3000000 and position 2750000 give a ratio of about 0.917 with 250000 left, so
        // completedNearEnd is true though completedByRule is not.
        activity.progressByEpisodeId = allProgress
            .associateBy { it.streamId }
            .mapValues { (_, progress) ->
                val completedByRule = progress.duration > 0L &&
                        progress.position > 0L &&
                        (progress.position.toDouble() / progress.duration) >= 0.95
                // 90% assistido e faltando no máximo 6 minutos
                val completedNearEnd = progress.duration > 0L &&
                        progress.position > 0L &&
                        (progress.position.toDouble() / progress.duration) >= 0.9 &&
                        progress.duration - progress.position <= 360000L
                progress.copy(isCompleted = progress.isCompleted || completedByRule || completedNearEnd)
            }
        activity.playbackProgress = withContext(Dispatchers.IO) {
            db.progressDao().getLatestEpisode(
                profileId,
                activity.streamId,
                app.serverKey
            )
        }
        SeriesDetailActivity.updateWatchedState(activity)
        activity.showEpisodesForSeason(activity.selectedSeason)
    }
}
