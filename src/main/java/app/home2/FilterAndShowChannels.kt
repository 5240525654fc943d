/*
 * Searches channels off the main thread, drops those in restricted categories and, for kids
 * profiles, those whose names fail the kids check, then sorts them outside the live section. The
 * channels that remain decide which category items stay visible. The list then goes to the live
 * adapter or to the grid adapter, each with its own empty-state text.
 */
package app.home2

import android.view.View
import app.prefs.ContentFilters
import app.status.AppHolder
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun filterAndShowChannels(activity: HomeActivity, query: String?) {
    val isKids = AppHolder.getInstance().profile?.isKids == true
    // The search runs on the IO dispatcher, and the filtering and adapter updates below resume on
    // the caller's context.
    var channels = withContext(Dispatchers.IO) {
        searchChannels(activity, query)
    }
    channels = channels.mapNotNull { ch ->
        if (ch.categoryId !in activity.restrictedCategoryIds) {
            ch
        } else null
    }
    // Kids profiles only keep channels that pass the kids filter
    if (isKids) {
        channels = channels.mapNotNull { ch ->
            val keywords = ContentFilters.kidsKeywords
            if (ContentFilters.isKidsContent(ch.name)) {
                ch
            } else null
        }
    }
    if (activity.currentSection != "live") {
        channels = HomeActivity.applySortMode(activity, channels)
    }
    // A category item is kept only if at least one remaining channel carries its id, and channels
    // with a null category id add nothing.
    val matchingCategoryIds = channels.mapNotNull { it.categoryId }.toSet()
    val filteredCategories = activity.visibleItems.mapNotNull { item ->
        if (matchingCategoryIds.contains(item.category.categoryId)) item else null
    }
    activity.categoryAdapter.submitList(filteredCategories)
    val isLive = activity.currentSection == "live"
    if (isLive) {
        activity.channelAdapter.submitList(channels)
        val emptyText = activity.emptyText
        val visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
        emptyText.visibility = visibility
    } else {
        activity.contentAdapter.submitList(channels)
        val emptyText = activity.emptyTextGrid
        val visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
        emptyText.visibility = visibility
    }
    activity.needsScrollReset = false
}
