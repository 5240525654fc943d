/*
 * Builds the history list from recent progress rows, pairing each row with its channel and
 * dropping blocked or filtered ones.
 */
package app.adapters

import app.core2.BaseApplication
import app.prefs.AdultCategoryFilter
import app.prefs.ContentFilters
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress

class LoadHistoryLambda(
    private val app: BaseApplication,
    private val hideAdult: Boolean
) {

    suspend fun invoke(): List<Pair<Channel, PlaybackProgress>> {
        val db = app.database
        // These are the blocked category ids, fetched once and checked against each item below.
        val blocked = AdultCategoryFilter.filterCategoryIds(db)

        val progressList = db
            .progressDao()
            .getRecent(app.profileId, app.serverKey)

        val allowed = mutableListOf<Pair<Channel, PlaybackProgress>>()
        for (p in progressList) {
            // A row with seriesId 3 is looked up as series 3; a row with seriesId 0 is looked up
            // by its streamId.
            val item: Channel? = if (p.seriesId > 0) db.channelDao().findChannel(p.seriesId, "series")
            else db.channelDao().findByStreamId(p.streamId)

            // Progress rows whose channel is no longer stored are skipped.
            item ?: continue

            // The category filter applies whether or not hideAdult is set.
            if (item.categoryId in blocked) continue

            // With the filter on, only kids content is kept.
            if (hideAdult && !ContentFilters.isKidsContent(item.name)) continue

            allowed.add(Pair(item, p))
        }
        // Pairs keep the order getRecent returned.
        return allowed
    }
}
