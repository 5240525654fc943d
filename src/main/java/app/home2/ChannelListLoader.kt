/*
 * Loads one page of channels for a stream type and picks the source from the category. A null
 * category means all channels of that type. Keys wrapped in double underscores select cached,
 * in-progress, completed, favorite, recommended or most-visited lists, and any other key is
 * queried as an ordinary category. Every path applies offset and limit, so callers page through a
 * list by raising offset. The profile and server come from the app session, so the progress and
 * favorite lists are scoped to the active profile and server.
 */
package app.home2

import app.recommend2.RecommendationCoroutine
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelListLoader(
    private val category: String?,
    private val streamType: String,
    val limit: Int,
    val offset: Int,
    private val activity: HomeActivity,
    private val database: AppDatabase,
) {

    /**
     * This is a suspend function; only the recommendation path switches to Dispatchers.IO itself,
     * and the DAO calls run in the caller's context.
     */
    suspend fun load(): List<Channel> {
        val activeProfileId = G3App.session().activeProfileId
        val serverKey = G3App.session().serverKey
        if (category == null) {
            // The full list is fetched and then paged in memory; for example, offset 20 with limit
            // 10 yields items 21 to 30, or fewer near the end.
            return database.channelDao().getByStreamType(streamType).drop(offset).take(limit)
        }
        // Reserved category keys are resolved from local data; any other key is a regular category.
        return when (category) {
            "__mais_assistidos__", "__em_alta__" -> {
                var cached: List<Channel> = emptyList()
                // The cache key joins the stream type and the category, for example
                // "movie:__em_alta__". On a miss the result is an empty page, and nothing is
                // loaded.
                val hitCache: List<Channel>? = activity.categoryCache["$streamType:$category"]
                if (hitCache != null) {
                    cached = hitCache
                }
                cached.drop(offset).take(limit)
            }

            "__retomar__" -> {
                if (streamType == "movie") {
                    val inProgress = database.progressDao().getInProgressMovies(activeProfileId, serverKey)
                    val result = ArrayList<Channel>()
                    // Paging is applied to the progress rows before the channels are looked up, so
                    // rows whose channel is not found shrink the page instead of pulling in later
                    // rows; limit 10 with 2 missing channels returns 8.
                    for (p in inProgress.drop(offset).take(limit)) {
                        database.channelDao().findChannel(p.streamId, "movie")?.let { channel ->
                            result.add(channel)
                        }
                    }
                    result
                } else if (streamType == "series") {
                    val seriesItems = database.progressDao().getInProgressSeries(activeProfileId, serverKey)
                    // Several progress rows can share a seriesId; distinctBy keeps the first one,
                    // so each series is counted and shown once.
                    val uniqueSeries = seriesItems.distinctBy { it.seriesId }
                    val result = ArrayList<Channel>()
                    for (p in uniqueSeries.drop(offset).take(limit)) {
                        database.channelDao().findChannel(p.seriesId, "series")?.let { channel ->
                            result.add(channel)
                        }
                    }
                    result
                } else {
                    // Resuming only covers "movie" and "series"; any other stream type gets an
                    // empty list.
                    emptyList()
                }
            }

            "__concluidos__" -> {
                // Any stream type other than "movie", not just "series", reads completed series.
                val finished = if (streamType == "movie") {
                    database.progressDao().getCompletedMovies(activeProfileId, serverKey)
                } else {
                    database.progressDao().getCompletedSeries(activeProfileId, serverKey)
                        .distinctBy { it.seriesId }
                }

                val merged = ArrayList<Channel>()
                for (p in finished.drop(offset).take(limit)) {
                    // Series are looked up by seriesId and everything else by streamId, with the
                    // same streamType passed to findChannel.
                    val targetChannelId = if (streamType == "series") p.seriesId else p.streamId
                    database.channelDao().findChannel(targetChannelId, streamType)?.let { candidate ->
                        merged.add(candidate)
                    }
                }
                merged
            }

            "__favoritos__" ->
                database.favoriteDao()
                    .getFavorites(activeProfileId, serverKey, streamType)
                    .drop(offset)
                    .take(limit)

            "__recomendacao__" -> {
                // The recommendation results are wrapped entries, so each one is mapped to its
                // channel before paging.
                val rec = withContext(Dispatchers.IO) { RecommendationCoroutine(streamType)() }
                val recMapped = rec.map { it.channel }
                recMapped.drop(offset).take(limit)
            }

            "__mais_visitados__" -> {
                // The most-watched stats are paged first and then resolved under the requested
                // stream type, so stats without a matching channel of that type are dropped.
                val visitedStats = mostWatched(activeProfileId, database.progressDao(), serverKey)
                val visitedMapped = ArrayList<Channel>()
                for (vs in visitedStats.drop(offset).take(limit)) {
                    database.channelDao().findChannel(vs.streamId, streamType)?.let { chv ->
                        visitedMapped.add(chv)
                    }
                }
                visitedMapped
            }

            else ->
                database.channelDao()
                    .findChannelsByCategory(streamType, category, limit, offset)
        }
    }
}
