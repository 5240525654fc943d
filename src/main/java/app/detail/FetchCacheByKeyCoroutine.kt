/*
 * Looks up the cached content stored under cacheKey through the database's cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun fetchCacheByKeyCoroutine(db: AppDatabase, cacheKey: String) =
    db.cacheDao().getCachedContent(cacheKey)
