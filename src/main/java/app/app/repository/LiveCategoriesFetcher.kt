/*
 * Fetches the live categories from baseUrl with the get_live_categories action. It then reports
 * one progress step through ServerSyncTask.reportProgress, even when the fetch returned null.
 */
package app.repository

import java.util.concurrent.atomic.AtomicInteger

class LiveCategoriesFetcher(
    private val baseUrl: String,
    private val pendingCount: AtomicInteger,
    private val progressListener: ProgressListener?,
    private val total: Int
) {
    suspend operator fun invoke(): List<Map<String?, Any?>>? {
        // baseUrl must already carry a query string, because the action is appended with &.
        val result: List<Map<String?, Any?>>? = ContentFetcher.fetchList("$baseUrl&action=get_live_categories")
        ServerSyncTask.reportProgress(pendingCount, progressListener, total, "Categorias ao vivo")
        return result
    }
}
