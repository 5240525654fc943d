/*
 * Looks up a cached title string under key through the cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun cachedTitleLookup(
    database: AppDatabase,
    key: String
): String? = database.cacheDao().getCachedContent(key)
