package app.home2

import app.channel.db.RowWriteTask
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Channel

suspend fun saveChannel(channel: Channel) {
    val db = AppHolder.getInstance().database
    val streamId = channel.streamId
    val quality = AppHolder.getInstance().getQuality()
    val language = AppHolder.getInstance().getLanguage()
    val dao = db.trackDao()
    // Only streamId comes from the channel; quality and language are current app-wide settings.
    val task = RowWriteTask(dao, streamId, quality, language, 0)
    g.a.i(dao.database, task)
}
