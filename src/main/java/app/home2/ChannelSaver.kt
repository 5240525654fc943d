package app.home2

import app.channel.db.RowWriteTask
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Channel

suspend fun saveChannel(channel: Channel) {
    val db = AppHolder.getInstance().database
    val streamId = channel.streamId
    val profileId = AppHolder.getInstance().profileId
    val serverKey = AppHolder.getInstance().serverKey
    val dao = db.progressDao()
    // Only streamId comes from the channel; the row is the current profile's on the current list.
    val task = RowWriteTask(dao, streamId, profileId, serverKey, 0)
    db.runInTransaction(task)
}
