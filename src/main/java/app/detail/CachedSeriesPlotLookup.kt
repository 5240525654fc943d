/*
 * Looks up a cached series plot string under key via cacheDao.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun cachedSeriesPlotLookup(
    database: AppDatabase,
    key: String
): String? = database.cacheDao().getCachedContent(key)
