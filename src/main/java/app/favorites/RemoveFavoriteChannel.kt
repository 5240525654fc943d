/*
 * Deletes the favorite that matches the app's profile id, the channel's stream id and the server
 * key; no type is passed.
 */
package app.favorites

import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.Channel

class RemoveFavoriteChannel(private val app: BaseApplication, private val channel: Channel) {
    suspend fun run() {
        app.database.favoriteDao().removeFavorite(app.profileId, channel.streamId, app.serverKey)
    }
}
