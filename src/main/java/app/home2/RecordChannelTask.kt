package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Channel
import dao.DurationDialog
import dao.RemoveWatchTrack
import helpers.CoroutineHelpers

class RecordChannelTask(
    private val channel: Channel
) {
    suspend fun run() {
        val historyDao = G3App.current().database.trackDao()
        // Both steps use the same stream, profile and server key. Each one runs against its own
        // DAO's database.
        CoroutineHelpers.execute(
            historyDao.db,
            DurationDialog(historyDao, channel.streamId, G3App.current().profileId, G3App.current().serverKey, 1)
        )
        val progressDao = G3App.current().database.trackDao()
        val streamId = channel.streamId
        val profileId = G3App.current().profileId
        val serverKey = G3App.current().serverKey
        // The server key is passed first here but third in the step above.
        CoroutineHelpers.execute(
            progressDao.db,
            RemoveWatchTrack(serverKey, streamId, profileId, 1, progressDao)
        )
    }
}
