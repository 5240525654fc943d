/*
 * Stores a key and value as an AiCache row through the cache DAO.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

suspend fun CacheSaveTask(database: AppDatabase, key: String, value: String) {
    database.cacheDao().insertCache(AiCache(key, value))
}
