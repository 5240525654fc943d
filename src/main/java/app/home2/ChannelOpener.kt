package app.home2

import android.view.View
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openChannel(activity: HomeActivity, categoryId: String, streamId: Int) {
    // The lookup runs on the IO dispatcher. If no channel matches, it returns without touching the
    // UI.
    val channel = withContext(Dispatchers.IO) { findChannelByStream(streamId, categoryId) } ?: return
    // If channel is already playing, just go fullscreen
    val current = activity.currentChannel
    if (current != null && current.streamId == channel.streamId) {
        activity.enterFullscreen(channel)
        return
    }

    // Switch to the live section in the channel's category
    activity.pendingCategory = channel.categoryId
    // A hidden content screen goes through selectSection, and another section switches tab. If
    // live is already shown, the category is cleared and reloaded.
    if (activity.contentScreen.visibility != View.VISIBLE) {
        activity.selectSection("live")
    } else if (activity.currentSection != "live") {
        activity.selectSectionFromTab("live")
    } else {
        activity.selectedCategoryId = null
        activity.loadSectionData(false)
    }

    // Play the channel in the live area.
    activity.playLiveChannel(channel)
}
