package app.portal.sync

import app.invalidation.Database
import com.lorvorio.playercore.data.model.PlaybackProgress
import java.util.concurrent.ConcurrentHashMap
import app.status.AppHolder

object ProgressRepository {
    /**
     * Untyped shared cache. SeriesProgressSync clears all of it once it holds more than 512
     * entries.
     */
    val cache = ConcurrentHashMap<Any, Any>()

    suspend fun saveProgress(type: Int, items: List<PlaybackProgress>, profileId: Int, query: String): Boolean {
        // An empty list returns false without opening a transaction.
        if (items.isEmpty()) return false
        val db = AppHolder.app.getDatabase()
        return Database.runInTransaction(db) {
            saveProgressBatch(db, profileId, query, type, items)
            true
        }
    }
}
