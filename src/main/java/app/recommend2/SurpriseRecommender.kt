/*
 * Picks a surprise recommendation by taking channels that match the prompt, dropping adult
 * categories and, for kids profiles, anything not kids content. A random sample of the rest goes
 * to the repository with AI use forced.
 */
package app.recommend2

import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import app.status.AppHolder
import com.lorvorio.playercore.data.api.AiService

class SurpriseRecommender(
    private val prompt: String,
    private val config: AiService.Config
) {
    suspend fun recommend(): List<RecommendationItem> {
        val app = AppHolder.current()
        val db = app.database
        val adultCategoryIds = AdultCategoryFilter.filterCategoryIds(db)
        // A missing profile counts as not kids, so no kids filter applies.
        val blockKidsContent = app.profile?.isKids ?: false

        // Fetching up to 120 matches and shuffling before taking 60 varies the sample between
        // calls, and fewer than 60 survivors are all kept.
        val searchPool = db.channelDao().searchChannels(SEARCH_POOL_LIMIT, prompt)
            .filter { it.categoryId !in adultCategoryIds }
            .filter { !blockKidsContent || ContentFilters.isKidsContent(it.name) }
            .shuffled()
            .take(SEARCH_SAMPLE_LIMIT)

        return RecommendationRepository.instance.recommendChannels(searchPool, "uma sugestão surpresa bem avaliada", config, forceAi = true)
    }

    companion object {
        private const val SEARCH_POOL_LIMIT = 120
        private const val SEARCH_SAMPLE_LIMIT = 60
    }
}
