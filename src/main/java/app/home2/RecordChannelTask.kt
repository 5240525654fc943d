package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Channel
import app.channel.db.RowWriteTask

class RecordChannelTask(
    private val channel: Channel
) {
    suspend fun run() {
        val db = G3App.current().database
        // Resets the channel's progress row of the current profile and list, so it leaves the
        // in-progress lists.
        db.runInTransaction(
            RowWriteTask(db.progressDao(), channel.streamId, G3App.current().profileId, G3App.current().serverKey, 2)
        )
    }
}
