/*
 * Downloads the series list through ContentFetcher, then reports progress for the given category
 * id.
 */
package app.repository

import java.util.concurrent.atomic.AtomicInteger

class SeriesFetcher(
    private val baseUrl: String,
    private val counter: AtomicInteger,
    private val listener: ProgressListener?,
    private val categoryId: Int
) {
    suspend fun fetch(): List<Map<String?, Any?>>? {
        val items: List<Map<String?, Any?>>? = ContentFetcher.fetchList("$baseUrl&action=get_series")
        // Runs once fetchList returns, null result included, so progress still advances.
        ServerSyncTask.reportProgress(counter, listener, categoryId, "Séries")
        return items
    }
}
