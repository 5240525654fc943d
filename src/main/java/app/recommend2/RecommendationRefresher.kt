package app.recommend2

import com.lorvorio.playercore.data.api.AiService

internal object RecommendationRefresher {

    suspend fun refresh(
        userId: String,
        excludedTitleIds: List<String>,
        excludedChannelIds: Set<String>,
        genre: String,
        config: AiService.Config
    ): ReceiveErrorViewModel {
        // This goes straight to recommendChannels and does not pass through cachedRecommendations.
        val selected = getAllChannelsByIds(userId, excludedTitleIds, excludedChannelIds)
        return recommendChannels(selected, genre, config, false)
    }
}
