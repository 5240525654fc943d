/*
 * Keeps a shared cache map and recomputes a series' stored watch state inside one Room
 * transaction, so the progress read and the upsert see the same data.
 */
package app.portal.sync

import androidx.room.withTransaction
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.data.model.SeriesWatchState
import com.lorvorio.playercore.data.model.PlaybackProgress
import java.util.concurrent.ConcurrentHashMap
import app.status.AppHolder

object ProgressRepository {
    /**
     * Untyped, thread-safe map; SeriesProgressSync clears it once it holds more than 512 entries.
     */
    val cache = ConcurrentHashMap<Any, Any>()

    /**
     * Rebuilds the series' watch state from its episode list: total = the distinct episodes,
     * completed = those whose progress row is completed; the series is finished when all are.
     */
    suspend fun saveProgress(seriesId: Int, episodes: List<Episode>, profileId: Int, serverKey: String): Boolean {
        // An empty list writes nothing and reports unfinished.
        if (episodes.isEmpty()) return false
        val db = AppHolder.app.database
        return db.withTransaction {
            val ids = episodes.map { it.id }.toSet()
            val rows: List<PlaybackProgress> = db.progressDao().getSeriesEpisodes(profileId, seriesId, serverKey)
            val done = rows.filter { it.streamId in ids && it.isCompleted }
            val state = db.seriesWatchStateDao().findSeriesWatchState(seriesId, profileId, serverKey)
            val finished = done.size >= ids.size
            // With no progress rows, the current time is used as the last-watched moment.
            val last = rows.maxOfOrNull { it.lastWatched } ?: System.currentTimeMillis()
            // An earlier completion time is kept if one exists, else last is used; an unfinished
            // series stores null.
            db.seriesWatchStateDao().upsert(
                SeriesWatchState(
                    seriesId, profileId, serverKey, ids.size, done.size, last, finished,
                    if (finished) state?.completedAt ?: last else null
                )
            )
            finished
        }
    }
}
