/*
 * Reads the stored channels for categoryId, then fetches the trending and most-watched rankings
 * one after the other on the IO dispatcher and matches each ranking against those stored channels.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.portal.sync.ChannelMatcher

// Carga los canales de la categoría y los combina con los rankings "trending" y "most_watched".
internal suspend fun TrendingLoader(
    database: AppDatabase,
    categoryId: String,
    activity: HomeActivity
): Pair<List<Channel>, List<Channel>> {
    // This query is not wrapped in withContext, so it runs on the caller's dispatcher.
    val titleCache: List<Channel> = database.channelDao().getByStreamType(categoryId)

    val trending = withContext(Dispatchers.IO) { activity.fetchRankings(categoryId, "trending") }

    val watched = withContext(Dispatchers.IO) { activity.fetchRankings(categoryId, "most_watched") }
    val trendingList = ChannelMatcher.matchCatalog(titleCache, trending) as List<Channel>
    val watchedList = ChannelMatcher.matchCatalog(titleCache, watched) as List<Channel>

    // The first element holds the trending matches and the second the most-watched matches.
    return Pair(trendingList, watchedList)
}
