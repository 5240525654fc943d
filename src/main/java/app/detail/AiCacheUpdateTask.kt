/*
 * Writes a key and value through the same insertCache call as AiCacheSaveTask, so updating and
 * saving share one path.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

class AiCacheUpdateTask(private val database: AppDatabase, private val cacheKey: String, private val cacheValue: String) {
    suspend fun run() = database.cacheDao().insertCache(AiCache(cacheKey, cacheValue))
}
