/*
 * Wraps key and value in an AiCache and writes it through the cache DAO's insertCache.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

internal suspend fun saveAiCacheCoroutine(db: AppDatabase, key: String, value: String) {
    db.cacheDao().insertCache(AiCache(key, value))
}
