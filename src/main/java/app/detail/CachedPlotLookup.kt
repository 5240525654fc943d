/*
 * Looks up a cached plot string under key through the cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun cachedPlotLookup(
    database: AppDatabase,
    key: String
): String? = database.cacheDao().getCachedContent(key)
