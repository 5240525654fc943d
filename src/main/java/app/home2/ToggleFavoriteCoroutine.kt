/*
 * Adds or removes the profile favourite row for the channel's stream id and type through the
 * favourite DAO, then pushes the same change to the activity's favourite sync on the IO
 * dispatcher.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.ProfileFavorite

import app.status.AppHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun toggleFavoriteCoroutine(adding: Boolean, profileId: Int, channel: Channel, type: String, activity: HomeActivity) {
    val fav = AppHolder.current().database.favoriteDao()
    if (adding) {
        fav.insert(ProfileFavorite(profileId, channel.streamId, type, channel.streamType))
    } else {
        fav.removeFavorite(profileId, channel.streamId, type)
    }
    withContext(Dispatchers.IO) {
        activity.pushFavoriteSync(channel, adding)
    }
}
