/*
 * Returns the cached content stored under a key through the cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun CacheKeyReadTask(database: AppDatabase, key: String): Any? {
    return database.cacheDao().getCachedContent(key)
}
