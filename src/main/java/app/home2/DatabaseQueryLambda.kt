/*
 * Suspends while the cache DAO looks up content for the query string, and returns whatever
 * getCachedContent gives, null included.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

class DatabaseQueryLambda(
    private val database: AppDatabase,
    private val query: String
) {
    suspend operator fun invoke(): Any? {
        val dataHolder = database.cacheDao()
        return dataHolder.getCachedContent(query)
    }
}
