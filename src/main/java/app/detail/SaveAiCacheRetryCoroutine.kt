/*
 * Inserts an AiCache built from key and value through the cache DAO, with no retry logic of its
 * own.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

internal suspend fun saveAiCacheRetryCoroutine(db: AppDatabase, key: String, value: String) {
    db.cacheDao().insertCache(AiCache(key, value))
}
