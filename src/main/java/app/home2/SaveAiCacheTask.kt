/*
 * Stores one AI cache entry under the given key through the cache DAO.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

class SaveAiCacheTask(
    private val database: AppDatabase,
    private val key: String,
    private val content: String
) {
    suspend fun run() {
        database.cacheDao().insertCache(AiCache(key, content))
    }
}
