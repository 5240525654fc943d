/*
 * Looks up a channel by stream id and kind through the database's channel DAO and returns the
 * DAO's nullable result.
 */
package app.playback

import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.Channel

suspend fun fetchByKindCoroutine(app: BaseApplication, streamId: Int, kind: String): Channel? {
    val db = app.database
    val dao = db.channelDao()
    return dao.findChannel(streamId, kind)
}
