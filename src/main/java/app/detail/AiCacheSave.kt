/*
 * Wraps the DAO's cache insert in one suspend call, which runs on whichever dispatcher the caller
 * uses.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

class AiCacheSave(
    private val database: AppDatabase,
    private val cacheKey: String,
    private val cacheValue: String
) {
    suspend fun run() {
        database.cacheDao().run {
            val cacheEntry = AiCache(cacheKey, cacheValue)
            insertCache(cacheEntry)
        }
    }
}
