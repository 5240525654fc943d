/*
 * Loads genre recommendations via the repository's cached loader, passing
 * FetchRecommendations.fetch as the loader.
 */
package app.recommend2

import app.status.AppHolder
import app.core2.BaseApplication
import com.lorvorio.playercore.data.api.AiService

internal object CachedRecommendLambda {

    suspend fun load(userId: String, genre: String, config: AiService.Config): List<RecommendationItem> =
        RecommendationRepository.instance.loadCachedRecommendations(
            "rec_${userId}_genre_${genre.lowercase()}_${AppHolder.get().profileId}",
            userId
        ) {
            FetchRecommendations.fetch(userId, genre, config)
        }
}
