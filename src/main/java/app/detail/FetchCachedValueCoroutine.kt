/*
 * Reads cached content for cacheKey through the cache DAO, using the same getCachedContent query
 * as fetchCacheByKeyCoroutine.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun fetchCachedValueCoroutine(db: AppDatabase, cacheKey: String) =
    db.cacheDao().getCachedContent(cacheKey)
