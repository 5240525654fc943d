/*
 * Stores a watch position for a channel's stream under the current profile and server, calling
 * MathUtils.loadProgress before MathUtils.savePosition.
 */
package app.home2

import app.status.AppHolder
import app.work2.MathUtils
import com.lorvorio.playercore.data.model.Channel

private suspend fun recordWatchSession(channel: Channel, positionMs: Long) {
    // AppHolder is read once here, so both MathUtils calls use the same DAO, profile and server.
    val dao = AppHolder.instance().database.progressDao()
    val pid = AppHolder.instance().profileId
    val srv = AppHolder.instance().serverKey

    MathUtils.loadProgress(channel.streamId, pid, dao, srv)

    MathUtils.savePosition(dao, channel.streamId, pid, srv, positionMs)
}
