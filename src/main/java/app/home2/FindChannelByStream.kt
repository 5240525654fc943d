/*
 * Finds a live channel, preferring a name match over a stream id match, or null when neither
 * matches.
 */
package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Channel

suspend fun findChannelByStream(streamId: Int, name: String): Channel? {
    val live = G3App.app().database.channelDao().getByStreamType("live")
    return live.firstOrNull { it.name == name } ?: live.firstOrNull { it.streamId == streamId }
}
