/*
 * Builds recommendations for one genre string by collecting channels for it with no exclusions,
 * then ranking them through recommendChannels with the flag false.
 */
package app.recommend2

import com.lorvorio.playercore.data.api.AiService

internal object FetchRecommendations {

    suspend fun fetch(userId: String, titleForSorting: String, config: AiService.Config): List<RecommendationItem> {
        // ifEmpty runs the getFilteredChannels query only when the first lookup finds nothing.
        val selected = RecommendationRepository.instance.collectChannelsByIds(userId, listOf(titleForSorting), emptySet()).ifEmpty {
            RecommendationRepository.instance.getFilteredChannels(userId, titleForSorting)
        }
        return RecommendationRepository.instance.recommendChannels(selected, titleForSorting, config, false)
    }
}
