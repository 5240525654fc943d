/*
 * Stores a key and value as an AiCache row through the database's cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

private suspend fun AiCacheSaver2(database: AppDatabase, cacheKey: String, cacheValue: String) {
    database.cacheDao().insertCache(AiCache(cacheKey, cacheValue))
}
