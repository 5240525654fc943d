/*
 * Collects channels for the given title and channel id lists and ranks them for the genre with the
 * flag false; unlike FetchRecommendations, an empty collection gets no fallback.
 */
package app.recommend2

import com.lorvorio.playercore.data.api.AiService

internal object RecommendationRefresher {

    suspend fun refresh(
        userId: String,
        excludedTitleIds: List<String>,
        excludedChannelIds: Set<Int>,
        genre: String,
        config: AiService.Config
    ): List<RecommendationItem> {
        val selected = RecommendationRepository.instance.collectChannelsByIds(userId, excludedTitleIds, excludedChannelIds)
        return RecommendationRepository.instance.recommendChannels(selected, genre, config, false)
    }
}
