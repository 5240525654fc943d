package app.repository

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class SeriesFetcher(
    private val baseUrl: String,
    private val counter: AtomicInteger,
    private val listener: ProgressListener,
    private val categoryId: Int
) {
    suspend fun fetch(): ArrayList<*> {
        // baseUrl must already carry a query string, because the action is appended with '&'.
        val items = ContentFetcher.fetchList("$baseUrl&action=get_series")
        ServerSyncTask.reportProgress(counter, listener, categoryId, "Séries")
        return items
    }
}
