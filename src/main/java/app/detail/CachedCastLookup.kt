/*
 * Looks up cached text stored under key through the database's cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun cachedCastLookup(
    database: AppDatabase,
    key: String
): String? = database.cacheDao().getCachedContent(key)
