/*
 * Does the same insert as saveAiCache, but passes key then value positionally to the AiCache
 * constructor.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AiCache

internal suspend fun writeAiCache(db: AppDatabase, key: String, value: String) {
    db.cacheDao().insertCache(AiCache(key, value))
}
