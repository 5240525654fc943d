/*
 * Decides whether the channel now playing, looked up as a live stream, belongs to a category id
 * that the adult category filter returns.
 */
package app.playback

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.player.PlayerActivity
import app.prefs.AdultCategoryFilter

class LiveCategoryMatcher(
    private val database: AppDatabase,
    private val activity: PlayerActivity
) {
    suspend fun matches(): Boolean {
        val allowedCategoryIds = AdultCategoryFilter.filterCategoryIds(database)
        val categoryId = database.channelDao().findChannel(activity.streamId, "live")?.categoryId
        // A channel that is not found gives a null category id, which matches only if the returned
        // collection holds null.
        return allowedCategoryIds.contains(categoryId)
    }
}
