/*
 * Picks genre names to offer a user by counting genres across up to 4000 of their channels that
 * pass category exclusion and the kids filter. It keeps up to 18 names seen at least twice, in
 * ChannelSorter(14) order. With fewer than four such names, it returns up to 24 distinct trimmed
 * names of viewed, non-excluded categories instead.
 */
package app.recommend2

import app.status.AppHolder
import app.core.UiActionHandler
import app.core2.BaseApplication
import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import app.sort.ChannelSorter

internal object GenreLoader {

    suspend fun load(userId: String): List<String> {
        val app = AppHolder.get()
        val database = app.database
        val excluded = AdultCategoryFilter.filterCategoryIds(database)
        val profile = app.profile
        val isKids = profile != null && profile.isKids

        // Keyed by lowercase genre so case variants merge; the pair keeps the first spelling seen
        // with the running count, so "Drama" then "drama" gives ("Drama", 2).
        val genreCounts = LinkedHashMap<String, Pair<String, Int>>()
        val notifications = database.channelDao().getChannels(4000, 0, userId)
            .asSequence()
            .filter { UiActionHandler(7, excluded)(it) as Boolean }
            .filter(ChannelFilter(isKids))

        for (notification in notifications) {
            val parts = RecommendationRepository.instance.splitKeywords(notification.genre)
            for (part in parts) {
                val key = part.lowercase()
                val current = genreCounts[key]
                val name = current?.first ?: part
                val count = (current?.second ?: 0) + 1
                genreCounts[key] = name to count
            }
        }

        val popular = genreCounts.values
            .asSequence()
            .filter { ProjectionFunction.MIN_COUNT(it) as Boolean }
            .sortedWith(ChannelSorter(14))
            .map { ProjectionFunction.GENRE_NAME(it) as String }
            .take(18)
            .toList()

        if (popular.size >= 4) {
            return popular
        }

        val fallback = database.channelDao().getViewedCounts(userId)
            .filter { it.count > 0 }
            .mapNotNull { it.categoryId }
            .toSet()
        // Only categories with a positive viewed count qualify; for kids profiles they must also
        // be children's content.
        val allowed = database.categoryDao().getSortedByStreamType(userId)
            .filter { it.categoryId in fallback && it.categoryId !in excluded }
            .filter { !isKids || ContentFilters.isChildrenContent(it.categoryName) }
            .mapTo(ArrayList()) { it.categoryName.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .take(24)

        // If no category qualifies, the popular list is returned even though it has fewer than
        // four names, and it may be empty.
        return if (allowed.isNotEmpty()) allowed else popular
    }
}
