/*
 * Marks every distinct fetched episode of one series as completed for one profile and playlist,
 * and returns the updated progress rows. Rows already stored are reused. Episodes without a row
 * get a new one whose position equals their parsed duration. Each row is upserted, and the full
 * fetched list is then passed to ProgressRepository.saveProgress.
 */
package app.portal.sync

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.data.model.PlaybackProgress

/**
 * Marks every distinct episode of a series as watched, stores the updated progress rows,
 * saves the episode list and returns the updated rows.
 */
class ProgressMerger(
    private val database: AppDatabase,
    private val profileId: Int,
    private val playlistId: String,
    private val seriesId: Int,
    private val fetched: List<Episode>,
) {
    suspend operator fun invoke(): List<PlaybackProgress> {
        val cached = database.progressDao().getSeriesEpisodes(profileId, seriesId, playlistId)
            .associateBy { it.streamId }
        val now = System.currentTimeMillis()
        val out = mutableListOf<PlaybackProgress>()
        // Duplicate episode IDs are dropped, keeping the first, so each stream is upserted once.
        for ((index, episode) in fetched.distinctBy { it.id }.withIndex()) {
            val local = cached[episode.id] ?: run {
                // "1:02:03" folds to 3723 seconds, which is 3723000 ms. Non-numeric parts are
                // dropped, and a null duration gives 0.
                val durationMs = (episode.duration ?: "0:0:0").split(':')
                    .mapNotNull { it.toLongOrNull() }
                    .fold(0L) { acc, i -> acc * 60 + i } * 1000L
                PlaybackProgress(
                    streamId = episode.id,
                    profileId = profileId,
                    serverKey = playlistId,
                    position = durationMs,
                    duration = durationMs,
                    seriesId = seriesId,
                    seasonNumber = episode.seasonNumber,
                    episodeNumber = episode.episodeNumber,
                    containerExtension = episode.containerExtension
                )
            }
            val updated = local.copy(
                lastWatched = now + index,
                isCompleted = true,
                completedAt = now
            )
            database.progressDao().upsert(updated)
            out.add(updated)
        }
        // This receives the original fetched list, duplicates included.
        ProgressRepository.saveProgress(
            seriesId = seriesId,
            episodes = fetched,
            profileId = profileId,
            serverKey = playlistId
        )
        return out
    }
}
