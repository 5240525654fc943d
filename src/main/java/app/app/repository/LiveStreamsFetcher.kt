/*
 * Fetches the live channel list from baseUrl with the get_live_streams action. It then reports one
 * progress step, labelled Canais ao vivo, whatever the result.
 */
package app.repository

import java.util.concurrent.atomic.AtomicInteger

class LiveStreamsFetcher(
    private val baseUrl: String,
    private val pendingCount: AtomicInteger,
    private val progressListener: ProgressListener?,
    private val total: Int
) {
    suspend operator fun invoke(): List<Map<String?, Any?>>? {
        // The & assumes that baseUrl already ends in a query string.
        val result: List<Map<String?, Any?>>? = ContentFetcher.fetchList("$baseUrl&action=get_live_streams")
        ServerSyncTask.reportProgress(pendingCount, progressListener, total, "Canais ao vivo")
        return result
    }
}
