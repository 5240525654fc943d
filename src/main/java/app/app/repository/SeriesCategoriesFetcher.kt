/*
 * Fetches the series categories from baseUrl with the get_series_categories action. It then
 * reports one progress step, labelled Categorias de séries, even when the result is null.
 */
package app.repository

import java.util.concurrent.atomic.AtomicInteger

class SeriesCategoriesFetcher(
    private val baseUrl: String,
    private val pendingCount: AtomicInteger,
    private val progressListener: ProgressListener?,
    private val total: Int
) {
    suspend operator fun invoke(): List<Map<String?, Any?>>? {
        // baseUrl must already hold a query string, since the action is appended with &.
        val result: List<Map<String?, Any?>>? = ContentFetcher.fetchList("$baseUrl&action=get_series_categories")
        ServerSyncTask.reportProgress(pendingCount, progressListener, total, "Categorias de séries")
        return result
    }
}
