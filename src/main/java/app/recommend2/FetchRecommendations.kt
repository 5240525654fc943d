package app.recommend2

import com.lorvorio.playercore.data.api.AiService

internal object FetchRecommendations {

    suspend fun fetch(userId: String, titleForSorting: String, config: AiService.Config): ReceiveErrorViewModel {
        // The title is looked up as a channel id. When nothing matches, category lookup is used
        // instead.
        val selected = getAllChannelsByIds(userId, listOf(titleForSorting), emptySet()).ifEmpty {
            getAllCategoriesByIds(userId, titleForSorting)
        }
        return recommendChannels(selected, titleForSorting, config, false)
    }
}
