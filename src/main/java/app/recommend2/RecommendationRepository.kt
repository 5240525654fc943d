/*
 * Builds channel recommendation lists from the app database, optionally reordered by an AI
 * service. Candidate pools come from category, genre or top-channel queries, with adult categories
 * removed and, for kids profiles, channels that fail the kids-content check. Pools are sorted by
 * numeric rating. recommendChannels turns a pool into at most 12 items, calling the AI only within
 * an hourly quota kept in preferences and otherwise keeping pool order. loadCachedRecommendations
 * stores results as id/reason JSON for 12 hours and rebuilds channels from the database on read
 * through parseChannelRecommendations.
 */
package app.recommend2

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.data.model.Channel
import app.core2.BaseApplication
import org.json.JSONArray
import org.json.JSONObject
import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import app.prefs.PreferencesProvider

/**
 * Shared through the companion's instance field; the constructor is internal to the module.
 */
class RecommendationRepository internal constructor() {

    companion object {
        val instance = RecommendationRepository()
        private const val MAX_CHANNEL_IDS = 60
        private const val MAX_CHANNEL_POOL = 60
        private const val MAX_AI_CANDIDATES = 20
        private const val TOP_RECOMMENDATIONS = 12
        private const val AI_HOURLY_LIMIT = 40
        /**
         * 12 * 60 * 60 * 1000 = 43,200,000 ms, so a cache row is used for up to twelve hours.
         */
        private const val CHANNEL_CACHE_MS = 12 * 60 * 60 * 1000L
        /**
         * Inclusive length bounds for splitKeywords: terms of 2 to 30 characters are kept.
         */
        private const val REASON_MIN_LENGTH = 2
        private const val REASON_MAX_LENGTH = 30
        private const val PREF_AI_WINDOW = "reco_ai_window_start"
        private const val PREF_AI_COUNT = "reco_ai_count"
    }

    /**
     * A cached row counts as a hit only if it is younger than twelve hours and still resolves to
     * at least one channel; otherwise fetchFallback runs. An empty fresh result is not written, so
     * the old row stays and the next call tries again.
     */
    suspend fun loadCachedRecommendations(
        cacheId: String,
        streamType: String,
        fetchFallback: suspend () -> List<RecommendationItem>
    ): List<RecommendationItem> {
        val dao = BaseApplication.getAppContainer().database
        val cached = dao.cacheDao().findCacheRow(cacheId)
        val now = System.currentTimeMillis()

        // The age check is strict: a row exactly 43,200,000 ms old is treated as expired.
        if (cached != null && (now - cached.createdAt) < CHANNEL_CACHE_MS) {
            val fromCache = parseChannelRecommendations(cached.content, streamType)
            if (fromCache.isNotEmpty()) return fromCache
        }

        val fresh = fetchFallback()

        if (fresh.isNotEmpty()) {
            // Cache only ids and reasons; channels are looked up again on read
            val arr = JSONArray()
            for (item in fresh) {
                val obj = JSONObject()
                obj.put("id", item.channel.streamId)
                // A null reason is stored as "", which parseChannelRecommendations turns back into
                // null.
                obj.put("reason", item.reason ?: "")
                arr.put(obj)
            }
            dao.cacheDao().insertCache(AiCache(cacheId, arr.toString(), now))
        }

        return fresh
    }

    /**
     * Returns an empty list when no category matches the name case-insensitively or when the
     * matched category is excluded. The first match wins if names repeat.
     */
    suspend fun getFilteredChannels(streamType: String, categoryName: String): List<Channel> {
        val appContainer = BaseApplication.getAppContainer()
        val dao = appContainer.database
        val excluded = AdultCategoryFilter.filterCategoryIds(dao)
        val isKids = appContainer.profile?.isKids == true
        val allCategories = dao.categoryDao().getSortedByStreamType(streamType)
        val category = allCategories.firstOrNull { it.categoryName.equals(categoryName, ignoreCase = true) }

        if (category == null || excluded.contains(category.categoryId)) {
            return emptyList()
        }

        // Reads at most 60 channels from offset 0 before filtering, so the result can be shorter
        // than 60.
        val allChannels = dao.channelDao().findChannelsByCategory(streamType, category.categoryId, MAX_CHANNEL_IDS, 0)
        val filtered = ArrayList<Channel>()

        for (channel in allChannels) {
            if (excluded.contains(channel.categoryId)) continue
            if (isKids && !ContentFilters.isKidsContent(channel.name)) continue
            filtered.add(channel)
        }

        // Channels whose rating does not parse sort as 0.0, after any positively rated ones.
        return filtered.sortedWith(compareByDescending { parseRating(it) })
    }

    /**
     * Terms are queried in order and seen keeps the first copy of each streamId across terms. Two
     * terms returning 60 channels each can give up to 120 before the final sort and the cap at 60.
     */
    suspend fun collectChannelsByIds(
        streamType: String,
        seedTerms: List<String?>,
        excludeIds: Set<Int>
    ): List<Channel> {
        val appContainer = BaseApplication.getAppContainer()
        val dao = appContainer.database
        val excluded = AdultCategoryFilter.filterCategoryIds(dao)
        val isKids = appContainer.profile?.isKids == true
        val seen = HashSet<Int>()
        val result = ArrayList<Channel>()
        // A null term stands for the top channels without a search
        val terms = if (seedTerms.isEmpty()) listOf(null) else seedTerms

        for (term in terms) {
            val channels = if (term == null) {
                dao.channelDao().getTopChannels(MAX_CHANNEL_IDS, streamType)
            } else {
                dao.channelDao().findChannelsByGenre(MAX_CHANNEL_IDS, term, streamType)
            }

            for (channel in channels) {
                if (excludeIds.contains(channel.streamId)) continue
                if (excluded.contains(channel.categoryId)) continue
                if (isKids && !ContentFilters.isKidsContent(channel.name)) continue
                if (seen.add(channel.streamId)) result.add(channel)
            }
        }

        return result.sortedWith(compareByDescending { parseRating(it) })
            .take(MAX_CHANNEL_POOL)
    }

    /**
     * For example "7.5" gives 7.5, while null or "N/A" gives 0.0.
     */
    fun parseRating(channel: Channel): Double {
        return channel.rating?.toDoubleOrNull() ?: 0.0
    }

    suspend fun loadResumeChannels(streamType: String, maxResult: Int, profileId: String): List<Channel> {
        val dao = BaseApplication.getAppContainer().database
        val recent = dao.progressDao().getRecent(maxResult, profileId)
        val result = ArrayList<Channel>()
        val seen = HashSet<Int>()

        for (watch in recent) {
            // A positive seriesId wins over streamId, so several episodes of one series collapse
            // into one entry at the position of the most recent. Ids with no matching channel are
            // skipped, so the result can be shorter than maxResult.
            val targetId = if (watch.seriesId > 0) watch.seriesId else watch.streamId
            if (!seen.add(targetId)) continue
            val channel = dao.channelDao().findChannel(targetId, streamType)
            if (channel != null) result.add(channel)
        }

        return result
    }

    fun splitKeywords(keywordTerm: String?): List<String> {
        if (keywordTerm == null) return emptyList()
        // For example "Drama / Action | X" splits into three parts and trims to Drama and Action;
        // X is dropped at one character.
        val raw = keywordTerm.split(',', '/', '|', ';')
        val cleaned = ArrayList<String>()
        for (term in raw) {
            val trimmed = term.trim()
            if (trimmed.length in REASON_MIN_LENGTH..REASON_MAX_LENGTH) {
                cleaned.add(trimmed)
            }
        }
        return cleaned
    }

    /**
     * Returns the first 12 of source without reasons whenever no provider is configured, the quota
     * is spent, or the AI yields nothing usable.
     */
    suspend fun recommendChannels(
        source: List<Channel>,
        query: String,
        config: AiService.Config,
        forceAi: Boolean
    ): List<RecommendationItem> {
        if (source.isEmpty()) return emptyList()

        val fallback = source.take(TOP_RECOMMENDATIONS).map { channel ->
            RecommendationItem(channel = channel, reason = null)
        }

        if (!config.hasAnyProvider()) return fallback

        // Hourly quota on AI requests, kept in shared preferences
        val context = BaseApplication.getAppContainer()
        val prefs = PreferencesProvider.preferences(context)
        val now = System.currentTimeMillis()
        var windowStart = prefs.getLong(PREF_AI_WINDOW, 0L)
        var count = prefs.getInt(PREF_AI_COUNT, 0)

        // The window lasts 3,600,000 ms, one hour. A stored start of 0 means the first call always
        // opens a new window.
        if (now - windowStart >= 3600000L) {
            windowStart = now
            count = 0
            prefs.edit()
                .putLong(PREF_AI_WINDOW, windowStart)
                .putInt(PREF_AI_COUNT, 0)
                .apply()
        }

        if (count >= AI_HOURLY_LIMIT) return fallback
        // The count is raised before the request, so a failed or empty AI answer still uses up one
        // of the 40 hourly calls.
        prefs.edit().putInt(PREF_AI_COUNT, count + 1).apply()

        // Only the first 20 channels are sent, with null genre, year and rating passed as empty
        // strings.
        val candidates = source.take(MAX_AI_CANDIDATES).map { channel ->
            AiService.RecCandidate(
                channel.streamId,
                channel.name,
                channel.genre ?: "",
                channel.year ?: "",
                channel.rating ?: ""
            )
        }

        val aiResults = AiService.recommend(candidates, query, TOP_RECOMMENDATIONS, config)
        if (aiResults.isEmpty()) return fallback

        // Built from the same 20 channels, so ids the AI returns that were not sent are dropped.
        val channelById = source.take(MAX_AI_CANDIDATES).associateBy { it.streamId }
        val aiRecommendations = ArrayList<RecommendationItem>()

        for ((id, reason) in aiResults) {
            val channel = channelById[id] ?: continue
            // Blank reasons become null so they match channels without a reason.
            aiRecommendations.add(RecommendationItem(channel, reason?.takeIf { it.isNotBlank() }))
        }

        if (aiRecommendations.isEmpty()) return fallback

        val aiIds = aiRecommendations.map { it.channel.streamId }.toSet()
        // Fill comes from the whole source in its order, not just the first 20, skipping channels
        // the AI already picked.
        val remaining = source.filter { !aiIds.contains(it.streamId) }
        val fill = remaining.take(TOP_RECOMMENDATIONS - aiRecommendations.size).map { channel ->
            RecommendationItem(channel = channel, reason = null)
        }

        // AI picks come first and the fill channels last. Fill is sized 12 minus the AI count, so
        // for example 5 AI picks plus 7 fill gives 12.
        val combined = aiRecommendations + fill

        // With forceAi the AI order is not used: the first 12 source channels keep their order and
        // carry the AI reason where the channel was picked, else null.
        if (forceAi) {
            val reasonMap = aiRecommendations.associate { it.channel.streamId to it.reason }
            return source.take(TOP_RECOMMENDATIONS).map { channel ->
                RecommendationItem(channel = channel, reason = reasonMap[channel.streamId])
            }
        }

        return combined.take(TOP_RECOMMENDATIONS)
    }

    /**
     * Entries that are not objects, have a missing or negative id, or point to a channel no longer
     * in the database are skipped. Any exception yields an empty list, which the caller treats as
     * a cache miss.
     */
    suspend fun parseChannelRecommendations(json: String, streamType: String): List<RecommendationItem> {
        return try {
            val dao = BaseApplication.getAppContainer().database
            val arr = JSONArray(json)
            val result = ArrayList<RecommendationItem>()

            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val id = obj.optInt("id", -1)
                if (id < 0) continue
                val channel = dao.channelDao().findChannel(id, streamType) ?: continue
                val reason = obj.optString("reason", "").takeIf { it.isNotBlank() }
                result.add(RecommendationItem(channel, reason))
            }

            result
        } catch (e: Exception) {
            emptyList()
        }
    }
}
