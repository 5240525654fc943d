/*
 * Returns false when no live channel matches the activity's stream id. It also returns false when
 * the channel's category id is among those returned by AdultCategoryFilter. Otherwise it returns
 * true.
 */
package app.playback

import app.core2.BaseApplication
import app.prefs.AdultCategoryFilter
import com.lorvorio.playercore.ui.player.PlayerActivity

suspend fun channelVisibilityCoroutine(app: BaseApplication, activity: PlayerActivity): Boolean {
    val dao = app.database.channelDao()
    val ch = dao.findChannel(activity.streamId, "live") ?: return false
    val filter = AdultCategoryFilter
    val blocked = filter.filterCategoryIds(app.database)
    return !blocked.contains(ch.categoryId)
}
