package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Channel

suspend fun findChannelByStream(streamId: Int, name: String): Channel? {
    // A name match wins. Otherwise the live list is searched by stream id, and the result is null
    // if neither matches.
    return G3App.app().database().notificationDao().getByCategory(1, name).firstOrNull()
        ?: G3App.app().database().notificationDao().getByStreamType(1000, 0, "live")
            .firstOrNull { it.streamId == streamId }
}
