/*
 * Picks up to eight titles that share the current title's first genre, and applies the adult and
 * kids profile rules. Blocked category ids come from AdultCategoryFilter. For a kids profile, the
 * allowed ids are the categories of this content type whose names ContentFilters treats as
 * children's content.
 */
package app.playback

import app.core2.BaseApplication
import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import com.lorvorio.playercore.data.model.Channel
import kotlin.jvm.internal.Ref

class RelatedChannelsLoader(
    private val appContext: BaseApplication,
    private val contentType: String,
    private val categoryFilter: Ref.ObjectRef<String>,
    private val currentChannel: Channel?,
    private val currentStreamId: Int,
) {
    suspend fun load(): List<Channel> {
        val db = appContext.database
        val blockedCategoryIds = AdultCategoryFilter.filterCategoryIds(db)
        val isKidsOnly = appContext.currentProfile?.isKids == true
        val kidsAllowedCategoryIds = if (isKidsOnly) {
            db.categoryDao()
                .getSortedByStreamType(contentType)
                .filter { ContentFilters.isChildrenContent(it.categoryName) }
                .map { it.categoryId }
                .toSet()
        } else {
            emptySet()
        }
        // Only the first genre is searched, so "Action, Drama/Comedy" gives "Action". A blank
        // genre returns nothing.
        val firstGenre = categoryFilter.element
            .split(',', '/', '|')
            .firstOrNull()
            ?.trim()
            .orEmpty()
        if (firstGenre.isBlank()) return emptyList()
        // When the title being played is itself in a blocked category, no related titles are shown
        // at all.
        if (currentChannel?.categoryId in blockedCategoryIds) return emptyList()

        val queryResult = db.channelDao().searchChannels(firstGenre, contentType, 48)
        // Kids profiles only keep items from kids categories or with kids-like names
        val queryResultWithKidsPolicy = queryResult.filter { item ->
            item.streamId != currentStreamId &&
                item.categoryId !in blockedCategoryIds &&
                (
                    !isKidsOnly ||
                        item.categoryId in kidsAllowedCategoryIds ||
                        ContentFilters.isKidsContent(item.name)
                    )
        }

        // Names are compared trimmed and lowercased, so "Movie A" and " movie a" count as one
        // title and the first one found is kept. After that the list is cut to eight.
        return queryResultWithKidsPolicy
            .distinctBy { it.name.trim().lowercase() }
            .take(8)
    }
}
