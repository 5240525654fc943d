/*
 * Invoking it returns the cache DAO's getCachedContent result for the stored query string,
 * possibly null.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase

/**
 * Lambda function for CacheDao query
 */
class CacheQueryLambda(
    private val database: AppDatabase,
    private val query: String
) {
    suspend operator fun invoke(): String? {
        return database.cacheDao().getCachedContent(query)
    }
}
