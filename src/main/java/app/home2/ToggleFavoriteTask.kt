/*
 * Flips a channel's favorite state for the current profile and list. The stored change runs on IO,
 * then the activity's favorite set, both adapters, the button and a toast are updated.
 */
package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.base.BaseActivity

class ToggleFavoriteTask(
    private val activity: HomeActivity,
    private val channel: Channel
) {
    suspend fun run() {
        val profileId = G3App.current().profileId
        val listId = G3App.current().serverKey
        // Read before the write, so the toggle direction and the toast both follow the state
        // before this call.
        val wasFavorite = activity.favoriteChannelIds.contains(channel.streamId)

        withContext(Dispatchers.IO) {
            toggleFavoriteCoroutine(!wasFavorite, profileId, channel, listId, activity)
        }

        // Update the local set and refresh the UI
        val currentFavorites = activity.favoriteChannelIds
        // Builds a new set: removing 9 from {5, 9} gives {5}, and adding 9 to {5} gives {5, 9}.
        val updated = if (wasFavorite) {
            currentFavorites - channel.streamId
        } else {
            currentFavorites + channel.streamId
        }
        activity.favoriteChannelIds = updated
        // The adapter is rebound only when its ids differ, which avoids a full list redraw when
        // nothing changed.
        if (activity.channelAdapter.favoriteIds != updated) {
            activity.channelAdapter.favoriteIds = updated
            activity.channelAdapter.notifyDataSetChanged()
        }
        activity.contentAdapter.setFavoriteIds(activity.favoriteChannelIds)
        activity.updateFavoriteButton(!wasFavorite)
        BaseActivity.showToast(activity, if (!wasFavorite) "Adicionado aos favoritos" else "Removido dos favoritos")
    }
}
