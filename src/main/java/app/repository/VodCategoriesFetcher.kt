/*
 * Downloads the movie category list through ContentFetcher and then reports one progress step.
 */
package app.repository

import java.util.concurrent.atomic.AtomicInteger

class VodCategoriesFetcher(
    private val baseUrl: String,
    private val counter: AtomicInteger,
    private val listener: ProgressListener?,
    private val categoryId: Int
) {
    suspend fun fetch(): List<Map<String?, Any?>>? {
        // The action is joined with '&', so baseUrl must already carry a query string.
        val items: List<Map<String?, Any?>>? = ContentFetcher.fetchList("$baseUrl&action=get_vod_categories")
        ServerSyncTask.reportProgress(counter, listener, categoryId, "Categorias de filmes")
        return items
    }
}
