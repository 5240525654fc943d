/*
 * Gathers the two home screen lists for one profile and server: up to eight in-progress titles
 * paired with their playback progress, and up to eight favorite channels. Series and movie history
 * is merged newest first, resolved to channels, filtered and deduplicated, while favorites list
 * series before movies. Both lists pass through isVisibleChannel.
 */
package app.home

import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import app.status.AppHolder

internal class ChannelFeedLoader(
    private val owner: HomeScreen,
    private val profileId: Int,
    private val serverKey: String,
    private val kidsOnly: Boolean
) {

    suspend fun load(): Pair<List<Pair<Channel, PlaybackProgress>>, List<Channel>> {
        val dao = AppHolder.getInstance().database
        val excludedCategories = AdultCategoryFilter.filterCategoryIds(dao)
        val allCategories = dao.categoryDao().getAll().associateBy { it.categoryId }

        val inProgressMovies = dao.progressDao().getInProgressMovies(profileId, serverKey)
        // Only the 32 newest entries are looked up, and lookup misses, filtering and deduplication
        // all come after this cap, so fewer than eight may remain even when older visible history
        // exists.
        val watching = dao.progressDao().getInProgressSeries(profileId, serverKey)
            .plus(inProgressMovies)
            .sortedWith(compareByDescending<PlaybackProgress> { it.lastWatched })
            .take(32)
            .mapNotNull { history ->
                val type = if (history.seriesId > 0) "series" else "movie"
                // Series rows are looked up by seriesId, so every episode of a series maps to the
                // same channel, and distinctBy then keeps the newest. For example, an episode
                // watched yesterday wins over one watched last week.
                val streamId = if (history.seriesId > 0) history.seriesId else history.streamId
                dao.channelDao().findChannel(streamId, type)?.let { channel -> channel to history }
            }
            .filter { (channel, _) ->
                isVisibleChannel(excludedCategories, kidsOnly, allCategories, channel)
            }
            .distinctBy { (channel, _) -> channel.streamType to channel.streamId }
            .take(8)

        val movieFavorites = dao.favoriteDao().getFavorites(profileId, serverKey, "movie")
        val seriesFavorites = dao.favoriteDao().getFavorites(profileId, serverKey, "series")
        // Series come first, so if there are eight or more visible series favorites, no movie
        // favorites are shown.
        val favorites = (seriesFavorites + movieFavorites)
            .filter { channel -> isVisibleChannel(excludedCategories, kidsOnly, allCategories, channel) }
            .take(8)

        return watching to favorites
    }

    private companion object {
        private fun isVisibleChannel(
            excludedCategories: Set<String>,
            kidsOnly: Boolean,
            categoriesById: Map<String, Category>,
            channel: Channel
        ): Boolean {
            // Excluded and adult categories are rejected whether or not kidsOnly is set.
            if (channel.categoryId in excludedCategories || AdultCategoryFilter.isAdultCategory(channel.name)) {
                return false
            }
            // In kids mode, a channel passes if its own name counts as children's content, or
            // failing that, if its category's name does.
            if (!kidsOnly) return true
            if (ContentFilters.isKidsContent(channel.name)) return true
            val categoryName = categoriesById[channel.categoryId]?.categoryName.orEmpty()
            return ContentFilters.isChildrenContent(categoryName)
        }
    }
}
