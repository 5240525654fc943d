/*
 * Builds the category list shown on the home screen for the activity's current section and picks
 * which category to open. It waits for app initialization, then reads categories, per-category
 * counts, favorites and watch progress from the database on IO threads. It drops empty, hidden
 * and, for kids profiles, non-children categories, and adds synthetic entries whose ids are
 * wrapped in double underscores. After each suspension it returns early if the activity's section
 * changed, so a stale load never overwrites a newer one. Outside the live section, trending and
 * most-watched lists load concurrently and are merged into the already shown list at the end.
 */
package app.home2

import android.util.Log
import app.home.CategoryItem
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import app.prefs.PreferencesProvider
import app.status.AppHolder

/**
 * Loader bound to one activity; forceRefresh makes it restart content loading when the previously
 * selected category survives the rebuild.
 */
internal class HomeCategoriesLoader(
    private val activity: HomeActivity,
    private val forceRefresh: Boolean,
) {

    /**
     * Declared as an extension on CoroutineScope so the highlights job can be started with async
     * in the caller's scope. That job is awaited only after the list has been submitted, so the
     * first render does not wait for it.
     */
    suspend fun CoroutineScope.load() {
        // The database and session values read below are used only after any app initialization
        // job has finished.
        G3App.instance().initJob?.join()
        val profileId = AppHolder.getInstance().profileId
        val serverKey = AppHolder.getInstance().serverKey
        // The section is captured once; comparing it with activity.currentSection after each
        // suspension detects that the user switched sections.
        val section = activity.currentSection
        val database = G3App.instance().database
        // Trending and most-watched lists load in parallel; the live section has none
        val highlightsDeferred = if (section != "live") async(Dispatchers.IO) {
            TrendingLoader(database, section, activity)
        } else null

        val categories = withContext(Dispatchers.IO) {
            database.categoryDao().getSortedByStreamType(section)
        }
        val counts = withContext(Dispatchers.IO) {
            database.channelDao().countByCategory(section)
        }
        // Discards this load if the section changed during the queries above; the same check
        // follows every later suspension.
        if (activity.currentSection != section) return
        Log.i("G3DEBUG", "loadCategories[$section]: ${categories.size} categorias, ${counts.sumOf { it.count }} canais no DB")
        // Categories missing from the count query fall back to 0 below and are dropped as empty.
        val countById = counts.associate { it.categoryId to it.count }
        val preferences = PreferencesProvider.getPreferences(activity)
        val hiddenIds = preferences.getStringSet("hidden_categories_$section", emptySet()) ?: emptySet()
        // Restricted ids are rebuilt from scratch for this section and the adult unlock is reset,
        // so every load requires unlocking again.
        activity.restrictedCategoryIds.clear()
        activity.restrictedCategoryIds.addAll(
            categories.filter { AdultCategoryFilter.isAdultCategory(it.categoryName) }.map { it.categoryId }
        )
        activity.adultUnlocked = false
        Log.d("G3DEBUG", "adultCategoryIds: ${activity.restrictedCategoryIds.size} categorias adultas")
        // Example: category A with 5 items, B with no count row and C with 3 items but hidden
        // leave only A, with count 5.
        val baseItems = categories.filter {
            (countById[it.categoryId] ?: 0) > 0
        }.filter { !hiddenIds.contains(it.categoryId) }.map { CategoryItem(it, countById[it.categoryId] ?: 0) }
        Log.d("G3DEBUG", "baseItems: ${baseItems.size} (de ${categories.size} categorias, ${categories.size - baseItems.size} sem conteúdo/ocultas)")
        val extraItems = mutableListOf<CategoryItem>()
        if (section != "live") {
            extraItems.add(CategoryItem(Category("__recomendacao__", "Recomendação", section, -4), 0))
            // Highlights from an earlier load of this section are shown right away from the cache;
            // the fresh results replace them at the end.
            val trendingCached = activity.categoryCache["$section:__em_alta__"] ?: emptyList()
            val mostWatchedCached = activity.categoryCache["$section:__mais_assistidos__"] ?: emptyList()
            if (trendingCached.isNotEmpty()) extraItems.add(CategoryItem(Category("__em_alta__", "  Em alta", section, -3), trendingCached.size))
            if (mostWatchedCached.isNotEmpty()) extraItems.add(CategoryItem(Category("__mais_assistidos__", "  Mais assistidos", section, -2), mostWatchedCached.size))
        }
        // Favorites are counted in every section, live included, for the current profile and
        // server.
        val favoritesCount = withContext(Dispatchers.IO) { database.favoriteDao().countFavorites(profileId, serverKey, section) }
        if (activity.currentSection != section) return
        if (favoritesCount > 0) extraItems.add(CategoryItem(Category("__favoritos__", "  Favoritos", section, -3), favoritesCount))
        if (section != "live") {
            val resumableCount = withContext(Dispatchers.IO) {
                (if (section == "movie") database.progressDao().getInProgressMovies(profileId, serverKey) else database.progressDao().getInProgressSeries(profileId, serverKey)).size
            }
            if (activity.currentSection != section) return
            if (resumableCount > 0) extraItems.add(CategoryItem(Category("__retomar__", "⏯  Continuar assistindo", section, -2), resumableCount))
            val completedCount = withContext(Dispatchers.IO) {
                (if (section == "movie") database.progressDao().getCompletedMovies(profileId, serverKey) else database.progressDao().getCompletedSeries(profileId, serverKey)).size
            }
            if (activity.currentSection != section) return
            if (completedCount > 0) extraItems.add(CategoryItem(Category("__concluidos__", "  Concluídos", section, -1), completedCount))
        }
        val mostVisitedItems = if (section == "live") {
            // Only most-watched entries that still resolve to a live channel are counted.
            val mostVisited = withContext(Dispatchers.IO) { mostWatched(profileId, database.progressDao(), serverKey).mapNotNull { database.channelDao().findChannel(it.streamId, "live") } }
            if (activity.currentSection != section) return
            if (mostVisited.isNotEmpty()) listOf(
                CategoryItem(Category("__mais_visitados__", "Mais Visitados", "live", -1), mostVisited.size)
            ) else emptyList()
        } else emptyList()
        // The order is base categories, then the live most-visited entry, then the synthetic
        // entries in the order they were added; for live this gives [base..., Mais Visitados,
        // Favoritos].
        var finalItems: List<CategoryItem> = baseItems + (mostVisitedItems + extraItems)
        val profile = G3App.instance().activeProfile
        Log.i(
            "G3DEBUG",
            "perfil ativo: nome='${
                profile?.name
            }' isKids=${
                profile?.isKids
            } (null=${
                profile == null
            })"
        )
        // Kids profiles keep every synthetic entry plus categories whose names pass the children
        // filter.
        if (profile != null && profile.isKids) {
            val kidsItems = finalItems.filter {
                it.category.categoryId in listOf(
                    "__favoritos__", "__retomar__", "__concluidos__",
                    "__mais_visitados__", "__recomendacao__", "__em_alta__", "__mais_assistidos__"
                ) || ContentFilters.isChildrenContent(it.category.categoryName)
            }
            Log.w("G3DEBUG", "KIDS FILTER: ${finalItems.size} → ${kidsItems.size} itens (${finalItems.size - kidsItems.size} bloqueados)")
            finalItems = kidsItems
        }
        Log.i("G3DEBUG", "finalItems para UI: ${finalItems.size} categorias")
        activity.visibleItems = finalItems
        activity.categoryAdapter.submitList(finalItems, HomeCallback(activity, section, 1))

        // A pending category is honoured only in the live section and is cleared before use, so it
        // is consumed once.
        val pendingCategory: String? = if (activity.pendingCategory != null && section == "live") {
            activity.pendingCategory
        } else null
        if (pendingCategory != null) {
            activity.pendingCategory = null
            val category = finalItems.find { it.category.categoryId == pendingCategory }?.category
            // Adult or missing pending categories are not opened. A fallback is chosen only when
            // nothing is selected, and it skips the recommendation entry even when that is the
            // only item.
            if (category != null && !AdultCategoryFilter.isAdultCategory(category.categoryName)) {
                HomeActivity.requestCategory(activity, category)
            } else if (activity.selectedCategoryId == null) {
                val categoryItem = finalItems.find {
                    !AdultCategoryFilter.isAdultCategory(it.category.categoryName) && it.category.categoryId != "__recomendacao__"
                } ?: finalItems.firstOrNull()
                if (categoryItem != null && categoryItem.category.categoryId != "__recomendacao__") {
                    HomeActivity.requestCategory(activity, categoryItem.category)
                }
            }
        } else if (finalItems.isNotEmpty()) {
            val selectedCategoryId = activity.selectedCategoryId
            // A selection that is no longer in the list is cleared so that a new default is
            // picked.
            if (selectedCategoryId != null && finalItems.none { it.category.categoryId == selectedCategoryId }) {
                activity.selectedCategoryId = null
            }
            if (activity.selectedCategoryId == null) {
                // Outside live the default is resume, then recommendation, then the first
                // non-adult category.
                val preferredItem = if (section != "live") {
                    finalItems.find { it.category.categoryId == "__retomar__" }
                        ?: finalItems.find { item -> item.category.categoryId == "__recomendacao__" }
                } else null
                val categoryItem2 = preferredItem ?: finalItems.find {
                    !AdultCategoryFilter.isAdultCategory(it.category.categoryName)
                }
                categoryItem2?.let { HomeActivity.requestCategory(activity, it.category) }
            } else if (forceRefresh) {
                // A kept selection is reloaded only when the caller forced a refresh.
                activity.restartContentLoad()
            }
        }
        // With no selection after the steps above, the section counts as ready and its loading
        // indicator is hidden here.
        if (activity.selectedCategoryId == null) {
            activity.contentReady = true
            activity.hideSectionLoading(false)
        }
        if (section == "live") {
            // TV-mode auto-selection runs once per time the flag is set; failures are logged so
            // they don't abort the load.
            if (activity.tvModeAtLive) {
                activity.tvModeAtLive = false
                try {
                    HomeActivity.selectInitialChannel(activity, finalItems)
                } catch (e: Exception) {
                    Log.e("G3DEBUG", "autoPlay falhou: ${e.message}", e)
                }
            }
            // Live has no highlights job, so the load ends here.
            return
        }
        // A null job falls back to two empty lists.
        val pair = highlightsDeferred?.await() ?: Pair(emptyList(), emptyList())
        val trending = pair.first
        val mostWatched = pair.second
        if (activity.currentSection != section) return
        // Cached for the next load of this section, where they are shown before that load's query
        // finishes.
        activity.categoryCache["$section:__em_alta__"] = trending
        activity.categoryCache["$section:__mais_assistidos__"] = mostWatched
        val highlightItems = buildList {
            if (trending.isNotEmpty()) add(CategoryItem(Category("__em_alta__", "  Em alta", section, -3), trending.size))
            if (mostWatched.isNotEmpty()) add(CategoryItem(Category("__mais_assistidos__", "  Mais assistidos", section, -2), mostWatched.size))
        }
        // Works on activity.visibleItems as it stands now, dropping the old highlight entries
        // before inserting the fresh ones. Example: [News, Sports, rec, Favoritos] has its
        // recommendation at index 2, so highlights go in at index 3.
        val withoutHighlights = activity.visibleItems.filter { it.category.categoryId != "__em_alta__" && it.category.categoryId != "__mais_assistidos__" }
        val updatedItems = withoutHighlights.toMutableList()
        val recommendationIndex = updatedItems.indexOfFirst { it.category.categoryId == "__recomendacao__" }
        // Highlights go right after the recommendation entry, or first when there is none
        updatedItems.addAll((recommendationIndex + 1).coerceAtLeast(0), highlightItems)
        // The adapter is updated only when the list changed and both search fields are empty, so a
        // filtered search result on screen is not replaced; visibleItems still holds the full
        // list.
        if (updatedItems != activity.visibleItems) {
            activity.visibleItems = updatedItems
            if (activity.searchInput.text.isNullOrEmpty()) {
                if (activity.searchInputGrid.text.isNullOrEmpty()) {
                    activity.categoryAdapter.submitList(updatedItems)
                }
            }
        }
    }
}
