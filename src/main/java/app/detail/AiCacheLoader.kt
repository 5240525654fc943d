/*
 * Looks up cached content by key through the cache DAO; the result may be null.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun AiCacheLoader(database: AppDatabase, cacheKey: String): String? {
    return database.cacheDao().getCachedContent(cacheKey)
}
