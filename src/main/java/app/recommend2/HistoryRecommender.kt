/*
 * Builds recommendations from a profile's resume history by counting genres across watched
 * channels and keeping the top three as a summary. It returns the cached list for this profile,
 * passing along a refresh through RecommendationRefresher for the repository to run when it needs
 * fresh results.
 */
package app.recommend2

import app.status.AppHolder
import com.lorvorio.playercore.data.api.AiService

class HistoryRecommender(
    private val profileKey: String,
    private val config: AiService.Config
) {
    suspend fun recommend(): List<RecommendationItem> {
        val app = AppHolder.current()
        app.database
        val profileId = app.profileId
        val serverKey = app.serverKey
        val history = RecommendationRepository.instance.loadResumeChannels(profileKey, profileId, serverKey)
        // With no history there are no genres to work from, so this returns before any cache
        // lookup.
        if (history.isEmpty()) return emptyList()
        val historyIds = history.map { it.streamId }.toSet()
        // Genres keyed case-insensitively, keeping the first spelling seen and counting occurrences
        val genres = history
            .flatMap { RecommendationRepository.instance.splitKeywords(it.genre) }
            .groupBy({ it.lowercase() }, { it })
            .mapValues { (_, values) -> values.first() to values.size }
            .values
            .sortedWith(compareByDescending { it.second })
            .take(TOP_GENRE_LIMIT)
            .map { (label, _) -> label }
        // The generic phrase is used only when no genre was found, since an empty list joins to a
        // blank string.
        val summary = genres.joinToString(", ").ifBlank { "os títulos que você já assistiu" }
        // Both profile key and profile id go into the key, so each profile's results are cached
        // separately.
        val cacheKey = "rec_${profileKey}_hist_$profileId"
        val refresh: suspend () -> List<RecommendationItem> = {
            RecommendationRefresher.refresh(profileKey, genres, historyIds, summary, config)
        }
        return RecommendationRepository.instance.loadCachedRecommendations(cacheKey, profileKey, refresh)
    }

    companion object {
        private const val TOP_GENRE_LIMIT = 3
    }
}
