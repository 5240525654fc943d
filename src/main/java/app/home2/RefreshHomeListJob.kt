/*
 * Reloads the current profile's favorite ids off the main thread, then hands them to the activity
 * and to both adapters on the caller's context.
 */
package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshHomeListJob(activity: HomeActivity) {
    val profileId = G3App.current().profileId
    val favoriteIds = withContext(Dispatchers.IO) { FavoritesStore.loadFavoriteIds(profileId) }
    activity.favoriteChannelIds = favoriteIds
    val adapter = activity.channelAdapter
    // Comparison is by equality, so the channel list is fully redrawn only when the id set
    // actually changed.
    if (adapter.favoriteIds != favoriteIds) {
        adapter.favoriteIds = favoriteIds
        adapter.notifyDataSetChanged()
    }
    activity.contentAdapter.setFavoriteIds(favoriteIds)
}
