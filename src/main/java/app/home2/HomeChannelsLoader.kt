/*
 * Loads the channels for one category and content type on the IO dispatcher, then shows them in
 * the activity's grid. The category id picks the source: the channel table, recommendations, watch
 * progress, favourites, or a list the activity already cached. After loading, the result is used
 * only if the activity still shows the same section and category, so a slow earlier load does not
 * overwrite a newer selection. The list then goes through the adult and kids filters and the
 * activity's sort mode, and the caller's scope is checked before the adapter, loading flags and
 * empty-text view are updated.
 */
package app.home2

import android.view.View
import app.prefs.ContentFilters
import app.recommend2.RecommendationCoroutine
import app.status.AppHolder
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class HomeChannelsLoader(
    private val activity: HomeActivity,
    private val categoryId: String?,
    private val contentType: String
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {

        val db = AppHolder.current().database

        // This flag is used only to exempt these synthetic categories from the kids filter further
        // down.
        val isSpecialCategory = categoryId in listOf(
            "__mais_visitados__", "__retomar__", "__concluidos__", "__favoritos__",
            "__em_alta__", "__mais_assistidos__", "__recomendacao__"
        )

        val allChannels: List<Channel> = withContext(Dispatchers.IO) {
            // The profile and server key are read once here, so every progress and favourite query
            // below uses the same pair.
            val activeProfileId = AppHolder.current().profileId
            val activeServerKey = AppHolder.current().serverKey
            when {
                // With no category, all channels of the type are loaded.
                categoryId == null -> db.channelDao().getByStreamType(contentType)

                categoryId == "__recomendacao__" -> {
                    val items = withContext(Dispatchers.IO) {
                        RecommendationCoroutine(contentType)()
                    }
                    // Recommendation items wrap a channel, and only that channel is kept.
                    items.map { it.channel }
                }

                categoryId == "__mais_visitados__" -> mostWatched(
                    currentUserId = activeProfileId,
                    progressDao = db.progressDao(),
                    serverKey = activeServerKey
                ).mapNotNull {
                    // Each progress entry is looked up by stream id and the current type, and
                    // entries with no matching channel are dropped.
                    db.channelDao().findChannel(it.streamId, contentType)
                }

                categoryId == "__retomar__" -> when {
                    contentType == "movie" -> {
                        val tracked = db.progressDao().getInProgressMovies(activeProfileId, activeServerKey)
                        tracked.mapNotNull { m ->
                            db.channelDao().findChannel(m.streamId, "movie")
                        }
                    }

                    contentType == "series" -> {
                        val tracked = db.progressDao().getInProgressSeries(activeProfileId, activeServerKey)
                        // Several tracked rows can share a seriesId, so only the first is kept;
                        // three rows for series 7 give one card.
                        tracked.distinctBy { it.seriesId }.mapNotNull { m ->
                            db.channelDao().findChannel(m.seriesId, "series")
                        }
                    }

                    else -> emptyList()
                }

                // As with resume, any content type other than movie or series gives an empty list.
                categoryId == "__concluidos__" -> when {
                    contentType == "movie" -> {
                        val ep = db.progressDao().getCompletedMovies(activeProfileId, activeServerKey)
                        ep.mapNotNull { m ->
                            db.channelDao().findChannel(m.streamId, "movie")
                        }
                    }

                    contentType == "series" -> {
                        val tracked = db.progressDao().getCompletedSeries(activeProfileId, activeServerKey)
                        tracked.distinctBy { it.seriesId }.mapNotNull { m ->
                            db.channelDao().findChannel(m.seriesId, "series")
                        }
                    }

                    else -> emptyList()
                }

                categoryId == "__favoritos__" -> db.favoriteDao().getFavorites(
                    activeProfileId,
                    activeServerKey,
                    contentType
                )

                categoryId == "__mais_assistidos__" || categoryId == "__em_alta__" -> {
                    // This key is, for example, "movie:__em_alta__". Nothing here fills the cache,
                    // so a missing entry simply shows an empty grid.
                    val cacheKey = "$contentType:$categoryId"
                    activity.categoryCache[cacheKey] ?: emptyList()
                }

                else -> db.channelDao().getByCategory(categoryId, contentType)
            }
        }

        // If the user switched section or category while loading, the result is discarded and no
        // flags are touched.
        if (activity.currentSection == contentType && activity.selectedCategoryId == categoryId) {

            var filtered = allChannels

            // The adult filter is skipped only when the selected category is itself restricted, so
            // opening a restricted category still shows its channels.
            val shouldHideAdult =
                (categoryId == null || categoryId !in activity.restrictedCategoryIds)

            // Special categories skip the kids filter; the adult filter applies to them as well.
            if (shouldHideAdult) {
                filtered = filtered.filter { it.categoryId !in activity.restrictedCategoryIds }
            }

            // this is for kids btw
            val currentProfile = AppHolder.current().profile
            if (currentProfile?.isKids == true && !isSpecialCategory) {
                filtered = filtered.filter { ch ->
                    ContentFilters.isKidsContent(ch.name)
                }
            }

            filtered = activity.applySortMode(filtered)
            // This throws CancellationException if the scope was cancelled during filtering or
            // sorting, so a cancelled load never reaches the adapter.
            coroutineScope.ensureActive()

            val homeActivity = ContentRefreshRunnable(
                1,
                activity,
                contentType,
                categoryId
            )

            activity.contentAdapter.submitList(filtered, homeActivity)

            activity.needsScrollReset = false
            activity.loadingContent = false
            // The empty text appears whenever filtering removed every channel, even if the source
            // returned some.
            activity.emptyTextGrid.visibility =
                if (filtered.isNotEmpty()) View.GONE else View.VISIBLE

        }
    }
}
