package app.home2

import android.util.Log
import android.view.View
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import app.prefs.AppFlags
import app.prefs.ContentFilters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ── Pagination ───────────────────────────────────────────────────────────────

suspend fun loadPage(
    section: String,
    page: Int,
    categoryId: String?,
    activity: HomeActivity
) {
    val database = G3App.current().database
    // Page size depends on section and flag: live uses 30 or 100, other sections 20 or 50.
    val pageSize = if (section == "live") {
        if (AppFlags.enabled) 30 else 100
    } else {
        if (AppFlags.enabled) 20 else 50
    }
    // For example, live with the flag off on page 2 gives offset 2 * 100 = 200.
    val offset = page * pageSize
    val specialTabs = listOf("__mais_visitados__", "__retomar__", "__concluidos__", "__favoritos__",
        "__em_alta__", "__mais_assistidos__", "__recomendacao__")
    // Special tabs skip the kids filter below.
    val isSpecialTab = categoryId in specialTabs

    val list = withContext(Dispatchers.IO) {
        // Every category, special or not, is paged by ChannelListLoader; with no category there
        // is nothing to page.
        if (categoryId == null) emptyList()
        else ChannelListLoader(categoryId, section, pageSize, offset, activity, database).load()
    }

    // Discard the results if the section or category changed while loading.
    if (section != activity.currentSection || categoryId != activity.selectedCategoryId) {
        // This early return also clears loadingContent, as the normal path does at the end.
        activity.loadingContent = false
        return
    }

    val restrictedCats = activity.restrictedCategoryIds
    // A page of a restricted category is shown as is. Other pages, special tabs too, drop items
    // whose category is restricted.
    val items = if (categoryId != null && categoryId in restrictedCats) {
        list
    } else {
        list.filter { it.categoryId !in restrictedCats }
    }

    // The filtered count covers only the restricted-category filter, not the kids filter.
    Log.d("APPDEBUG", "loadNextPage[$section] catId=$categoryId offset=$offset: raw=${list.size} → items=${items.size} (adultos filtrados=${list.size - items.size})")

    // This is set from the page after the restricted filter and before the kids filter. pageNumber
    // advances even when the page is empty.
    activity.needsScrollReset = items.size >= pageSize
    activity.pageNumber++

    val profile = G3App.current().profile
    // Kids profiles keep only items whose name passes isKidsContent. Special tabs are never
    // filtered this way.
    val finalItems = if (profile != null && profile.isKids && !isSpecialTab) {
        items.filter { ContentFilters.isKidsContent(it.name) }
    } else {
        items
    }

    val isLive = section == "live"
    val adapter = activity.channelAdapter
    val gridAdapter = activity.contentAdapter

    if (isLive) {
        // New items are appended to a copy of the current list, and the combined copy is
        // submitted. Page 0 starts from an empty list: a cleared list may not be applied yet.
        val combined = (if (page == 0) emptyList() else adapter.currentList).toMutableList()
        combined.addAll(finalItems)
        // The live list scrolls by 200 px after every page is committed. The grid scrolls only
        // after page 0.
        adapter.submitList(combined) { activity.channelList.smoothScrollBy(0, 200) }
    } else {
        val combined = gridAdapter.currentList.toMutableList()
        combined.addAll(finalItems)
        if (page == 0) {
            gridAdapter.submitList(combined) {
                activity.contentGrid.smoothScrollBy(0, 200)
            }
        } else {
            gridAdapter.submitList(combined)
        }
    }

    if (isLive) {
        // The empty text shows only when the adapter list is empty and this page added nothing.
        activity.emptyText.visibility = if (adapter.currentList.isEmpty() && finalItems.isEmpty()) View.VISIBLE else View.GONE
    } else {
        activity.emptyTextGrid.visibility = if (gridAdapter.currentList.isEmpty() && finalItems.isEmpty()) View.VISIBLE else View.GONE
    }
    activity.loadingContent = false
}
