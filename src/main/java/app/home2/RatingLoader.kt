/*
 * Gets a rating for one list row, first from the cache table and otherwise from the AI service,
 * caching only non-empty answers. The rating is then written into the adapter's rating map, and
 * the row is redrawn only if it still shows that channel.
 */
package app.home2

import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Uses the locally stored rating if present, otherwise asks the AI service and stores the answer.
suspend fun loadRating(channel: Channel, activity: HomeActivity, position: Int) {
    val db = G3App.app().database
    // Only spaces change, so "My Channel" becomes "rating_My_Channel", the same key as
    // "My_Channel".
    val localKey = ("rating_" + channel.name).replace(" ", "_")
    val localRating = withContext(Dispatchers.IO) {
        db.cacheDao().getCachedContent(localKey)
    }
    if (localRating != null) {
        applyRating(activity, channel.streamId, localRating, position)
        return
    }
    val prefs = PreferencesProvider.get(activity)
    val aiCfg = AiService.configFromPrefs(prefs, (AppHolder.application() as G3App).stateStore)
    // With no configured provider, nothing is fetched or applied.
    if (!aiCfg.hasAnyProvider()) return
    val parsed = withContext(Dispatchers.IO) { FetchContentRatingLambda(channel, aiCfg)() }
    // A null or empty answer ends here before caching, so empty ratings are never stored.
    val safe = parsed ?: return
    if (safe.length == 0) return
    withContext(Dispatchers.IO) {
        SaveAiCacheTask(db, localKey, safe).run()
    }
    applyRating(activity, channel.streamId, safe, position)
}

/**
 * The map entry is always set, so a row bound later by stream id can still read it.
 */
private fun applyRating(activity: HomeActivity, streamId: Int, rating: String, position: Int) {
    activity.contentAdapter.aiRatings[streamId] = rating
    val current = activity.contentAdapter.currentList.getOrNull(position)
    // The list may have changed while the coroutine waited, so the row is redrawn only if that
    // position still holds this streamId.
    if (current == null || current.streamId != streamId) return
    // The payload lets the adapter do a partial rebind of just the rating.
    activity.contentAdapter.notifyItemChanged(position, "payload_rating")
}
