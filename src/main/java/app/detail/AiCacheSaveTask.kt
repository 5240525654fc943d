/*
 * Wraps one key and value in an AiCache row and passes it to the cache DAO's insertCache from a
 * coroutine.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

class AiCacheSaveTask(private val database: AppDatabase, private val cacheKey: String, private val cacheValue: String) {
    suspend fun run() = database.cacheDao().insertCache(AiCache(cacheKey, cacheValue))
}
