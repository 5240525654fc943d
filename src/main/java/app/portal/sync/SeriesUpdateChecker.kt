/*
 * Runs checkSeriesGroup for every series group concurrently inside one coroutine scope and returns
 * true if any of them returned true. The shared semaphore goes to each check; if one check throws,
 * the scope cancels the others and the exception propagates out of check.
 */
package app.portal.sync

import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

class SeriesUpdateChecker(
    private val seriesGroups: Map<Int, List<PlaybackProgress>>,
    private val type: Int,
    private val query: String,
    private val limiter: Semaphore,
    private val app: BaseApplication,
    private val server: String,
    private val user: String,
    private val password: String
) {
    suspend fun check(): Boolean = coroutineScope {
        val deferred = seriesGroups.map { (seriesId, groupItems) ->
            async {
                checkSeriesGroup(
                    type, query, seriesId, groupItems,
                    limiter, app, server, user, password
                )
            }
        }
        deferred.awaitAll().any { it }
    }
}
