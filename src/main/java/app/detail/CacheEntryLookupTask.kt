/*
 * Reads the cached content stored under a key from the cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun CacheEntryLookupTask(database: AppDatabase, key: String): Any? {
    return database.cacheDao().getCachedContent(key)
}
