/*
 * Downloads the movie stream list, reporting progress only after the request finishes.
 */
package app.repository

import java.util.concurrent.atomic.AtomicInteger

class VodStreamsFetcher(
    private val baseUrl: String,
    private val counter: AtomicInteger,
    private val listener: ProgressListener?,
    private val categoryId: Int
) {
    suspend fun fetch(): List<Map<String?, Any?>>? {
        val items: List<Map<String?, Any?>>? = ContentFetcher.fetchList("$baseUrl&action=get_vod_streams")
        ServerSyncTask.reportProgress(counter, listener, categoryId, "Filmes")
        // Returns the result unchanged, so a null from fetchList passes straight to the caller.
        return items
    }
}
