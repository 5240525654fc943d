package app.playback

import app.core2.BaseApplication
import app.prefs.AdultCategoryFilter
import app.util.IterableUtils
import com.lorvorio.playercore.ui.player.PlayerActivity

suspend fun channelVisibilityCoroutine(app: BaseApplication, activity: PlayerActivity): Boolean {
    val dao = app.getDatabase().notificationDao()
    // A stream with no "live" row counts as not visible.
    val ch = dao.findByKind(activity.streamId, "live") ?: return false
    val filter = AdultCategoryFilter
    val blocked = filter.filterCategoryIds(app.getDatabase())
    // Visible only when the channel's category is absent from the blocked adult category ids.
    return !IterableUtils.containsValue(blocked, ch.categoryId)
}
