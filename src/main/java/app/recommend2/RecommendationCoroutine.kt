/*
 * Builds a per-day list of movie or series recommendations for the current profile and stores the
 * chosen stream ids in a cache row. invoke first checks for a row keyed by content type, profile,
 * hashed server key, kids mode and day. On a miss it weights genres and categories from
 * continue-watching, favourites and high ratings, then gathers candidates from top channels and
 * from the heaviest genres and categories. It filters, deduplicates and scores those candidates,
 * then samples a mix of scored and random picks. The companion filter runs on both cached and
 * fresh results, so hidden or non-kids content is excluded either way.
 */
package app.recommend2

import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import app.status.AppHolder
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.data.model.Channel
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

class RecommendationCoroutine(private val contentType: String) {

    companion object {
        /**
         * Rejects any channel whose category is hidden. In kids mode a channel passes only if its
         * category is in the children set or its name counts as kids content, so a channel with a
         * null categoryId depends on the name check alone.
         */
        fun isAllowedChannel(
            hiddenCategoryIds: Set<String>,
            kidsMode: Boolean,
            allowedCategoryIds: Set<String>,
            channel: Channel,
        ): Boolean {
            if (channel.categoryId in hiddenCategoryIds) return false
            if (kidsMode &&
                channel.categoryId !in allowedCategoryIds &&
                !ContentFilters.isKidsContent(channel.name)
            ) {
                return false
            }
            return true
        }

        /**
         * Adds weight to each lowercased keyword from splitKeywords and to each channel's
         * category, mutating both maps in place. Separate calls stack: a channel that is both a
         * favourite (2.0) and highly rated (3.0) with keyword Action gives action 5.0.
         */
        fun accumulateWeights(
            genreWeights: LinkedHashMap<String, Double>,
            categoryWeights: LinkedHashMap<String, Double>,
            channels: List<Channel>,
            weight: Double,
        ) {
            for (channel in channels) {
                for (gk in RecommendationRepository.instance.splitKeywords(channel.genre)) {
                    val k = gk.lowercase()
                    genreWeights[k] = (genreWeights[k] ?: 0.0) + weight
                }
                // A missing category skips only this step; the genre weight above was already
                // added.
                val cid = channel.categoryId ?: continue
                categoryWeights[cid] = (categoryWeights[cid] ?: 0.0) + weight
            }
        }
    }

    suspend operator fun invoke(): List<RecommendationItem> {
        // Any other content type gets an empty list.
        if (contentType != "movie" && contentType != "series") return emptyList()

        val database = AppHolder.current().database
        val profileId = AppHolder.current().profileId
        val serverKey = AppHolder.current().serverKey
        val kidsMode = AppHolder.current().profile?.isKids == true

        // A new day produces a new key, so each day's first call misses the cache.
        val dayKey = RecommendUtils.formatDayKey(System.currentTimeMillis())

        // The key holds the first 8 bytes of a SHA-256 digest of the server key as 16 hex
        // characters, so each server gets its own row without the raw key appearing in it.
        val md5Digest = MessageDigest.getInstance("SHA-256").digest(serverKey.toByteArray(Charsets.UTF_8))
        val md5Hash = md5Digest.take(8).joinToString("") { "%02x".format(it) }
        val cacheKey = "daily_v2_${contentType}_${profileId}_${md5Hash}_${kidsMode}_${dayKey}"

        val hiddenCategoryIds = AdultCategoryFilter.filterCategoryIds(database)

        val categories = database.categoryDao().getSortedByStreamType(contentType)
        // Categories whose names pass the children check form the kids-mode allow list.
        val allowedCategoryIds = categories.filter { category ->
            ContentFilters.isChildrenContent(category.categoryName)
        }.map { it.categoryId }.toSet()

        // Cached entries are parsed and filtered again, so changes to hidden categories or kids
        // mode still apply. If filtering leaves nothing, the call falls through to a fresh
        // computation.
        val cached = database.cacheDao().findCacheRow(cacheKey)
        if (cached != null) {
            val cachedItems = RecommendationRepository.instance.parseChannelRecommendations(
                cached.content,
                contentType,
            )
            val filtered = cachedItems.filter { item ->
                isAllowedChannel(hiddenCategoryIds, kidsMode, allowedCategoryIds, item.channel)
            }
            if (filtered.isNotEmpty()) return filtered.take(10)
        }

        val allProgress = database.progressDao().getContinueWatching(profileId, serverKey)
        // Progress rows with seriesId above 0 are series. Movies take only rows with seriesId 0
        // and are looked up by streamId.
        val continueItems = allProgress.filter { progress ->
            if (contentType == "series") progress.seriesId > 0 else progress.seriesId == 0
        }
        val continueChannels = continueItems.mapNotNull { progress ->
            val streamId = if (contentType == "series") progress.seriesId else progress.streamId
            database.channelDao().findChannel(streamId, contentType)
        }.distinctBy { it.streamId }

        val favoriteChannels = database.favoriteDao().getFavorites(profileId, serverKey, contentType)

        val allRatings = database.contentRatingDao().findRatings(profileId, serverKey, contentType)
        // Ratings of 4 or more stars feed the weights, and ratings of 2 or fewer exclude the title
        // from candidates. Ratings in between do neither.
        val highRatedIds = allRatings.filter { it.stars >= 4 }.map { it.contentId }
        val lowRatedIds = allRatings.filter { it.stars <= 2 }.map { it.contentId }.toSet()

        val highRatedChannels = highRatedIds.mapNotNull { id ->
            database.channelDao().findChannel(id, contentType)
        }

        val genreWeights = LinkedHashMap<String, Double>()
        val categoryWeights = LinkedHashMap<String, Double>()

        // Weights grow with the strength of the signal: watching 1, favourite 2, high rating 3.
        accumulateWeights(genreWeights, categoryWeights, continueChannels, 1.0)
        accumulateWeights(genreWeights, categoryWeights, favoriteChannels, 2.0)
        accumulateWeights(genreWeights, categoryWeights, highRatedChannels, 3.0)

        val candidatePool = mutableListOf<Channel>()

        // The pool starts with 240 top channels, then adds 80-limit queries for each of the top 5
        // genres and top 3 categories. Overlaps are removed by streamId below.
        candidatePool.addAll(database.channelDao().getTopChannels(240, contentType))

        val topGenres = genreWeights.entries.sortedByDescending { it.value }.take(5)
        for ((genre, _) in topGenres) {
            candidatePool.addAll(database.channelDao().findChannelsByGenre(80, genre, contentType))
        }

        val topCategories = categoryWeights.entries.sortedByDescending { it.value }.take(3)
        for ((catId, _) in topCategories) {
            candidatePool.addAll(database.channelDao().findChannelsByCategory(contentType, catId, 80, 0))
        }

        val uniqueCandidates = candidatePool.distinctBy { it.streamId }

        val filteredCandidates = uniqueCandidates.filter { channel ->
            isAllowedChannel(hiddenCategoryIds, kidsMode, allowedCategoryIds, channel) &&
                channel.streamId !in lowRatedIds
        }

        // Deduplicate by name, ignoring surrounding whitespace and leading '@' characters
        val seenNames = mutableSetOf<String>()
        // add returns false for a repeat, so the earliest channel in pool order keeps each name.
        // For example, " @@Foo " and "foo" collapse to one.
        var candidates = filteredCandidates.filter { channel ->
            seenNames.add(channel.name.trim().trimStart('@').trim().lowercase())
        }

        val continueIds = continueChannels.map { it.streamId }.toSet()
        val freshCandidates = candidates.filter { it.streamId !in continueIds }
        // Titles already in progress are dropped only when at least 10 others remain, so small
        // libraries still fill the list.
        if (freshCandidates.size >= 10) {
            candidates = freshCandidates
        }

        val scored = candidates.map { channel ->
            var score = 0.0
            for (gk in RecommendationRepository.instance.splitKeywords(channel.genre)) {
                score += genreWeights[gk.lowercase()] ?: 0.0
            }
            // Category matches count half. Example: keywords action (5) and comedy (1) plus
            // category weight 4 give 5 + 1 + 2 = 8.
            score += (categoryWeights[channel.categoryId] ?: 0.0) * 0.5
            ScoredChannel(
                id = channel.streamId,
                score = score,
                rating = RecommendationRepository.instance.parseRating(channel),
            )
        }

        val channelMap = candidates.associateBy { it.streamId }

        // A String hashCode is deterministic, so the same key always yields the same seed.
        val scoreSeed = cacheKey.hashCode()
        val uniqueScored = scored.distinctBy { it.id }

        // Six picks are requested from positively scored channels. The rest of the ten come from
        // the remaining channels, using a seed derived differently from the first.
        val hotPicks = RecommendUtils.sampleWeighted(
            uniqueScored.filter { it.score > 0 }.toMutableList(),
            scoreSeed,
            6,
        )
        val randomPicks = RecommendUtils.sampleWeighted(
            uniqueScored.filter { it.id !in hotPicks }.toMutableList(),
            scoreSeed xor 0x574D,
            10 - hotPicks.size,
        )

        // Random picks come before hot picks in the returned order.
        val finalPicks = randomPicks + hotPicks

        // Ids with no entry in channelMap are dropped.
        val items = finalPicks.mapNotNull { id ->
            channelMap[id]?.let { RecommendationItem(channel = it) }
        }

        // Only non-empty results are cached, so an empty outcome is recomputed on the next call.
        // Each entry stores just the streamId.
        if (items.isNotEmpty()) {
            val rawArray = JSONArray()
            items.forEach {
                rawArray.put(JSONObject().put("id", it.channel.streamId))
            }

            database.cacheDao().insertCache(
                AiCache(
                    cacheKey = cacheKey,
                    content = rawArray.toString(),
                ),
            )
        }

        return items
    }
}
