/*
 * Stores value under key as an AiCache entry through the cache DAO's insertCache.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

internal suspend fun saveAiCacheBatchCoroutine(db: AppDatabase, key: String, value: String) {
    db.cacheDao().insertCache(AiCache(key, value))
}
