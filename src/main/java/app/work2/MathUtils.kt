package app.work2

import app.channel.db.ProgressDao
import com.lorvorio.playercore.data.model.PlaybackProgress

/**
 * Range helpers and the progress DAO's shared steps (one row per stream, profile and server key).
 */
object MathUtils {

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    @JvmStatic
    fun clampMin(value: Long, min: Long): Long = value.coerceAtLeast(min)

    /** Caps [value] at [max]. */
    @JvmStatic
    fun bound(value: Double, max: Double): Double = value.coerceAtMost(max)

    /** The saved row of a stream, or null when it was never played. */
    suspend fun loadProgress(streamId: Int, profileId: Int, dao: ProgressDao, serverKey: String): PlaybackProgress? =
        dao.findByStream(streamId, profileId, serverKey)

    /** Makes sure the stream has its row, so later updates have one to change. */
    suspend fun syncProgress(streamId: Int, profileId: Int, dao: ProgressDao, serverKey: String) {
        if (loadProgress(streamId, profileId, dao, serverKey) == null) {
            dao.upsert(PlaybackProgress(streamId, profileId, serverKey))
        }
    }

    /** Stamps the row with the time it was last watched; its other columns stay. */
    suspend fun saveProgress(dao: ProgressDao, streamId: Int, profileId: Int, serverKey: String, timestampMs: Long) {
        val row = loadProgress(streamId, profileId, dao, serverKey) ?: PlaybackProgress(streamId, profileId, serverKey)
        dao.upsert(row.copy(lastWatched = timestampMs))
    }

    /** Saves the position reached, now as the last time watched; its other columns stay. */
    suspend fun savePosition(dao: ProgressDao, streamId: Int, profileId: Int, serverKey: String, positionMs: Long) {
        val row = loadProgress(streamId, profileId, dao, serverKey) ?: PlaybackProgress(streamId, profileId, serverKey)
        dao.upsert(row.copy(position = positionMs, lastWatched = System.currentTimeMillis()))
    }

    /** The profile's streams on this server, most recently watched first. */
    suspend fun getProgressList(profileId: Int, dao: ProgressDao, serverKey: String): List<PlaybackProgress> =
        dao.getRecent(profileId, serverKey)
}
