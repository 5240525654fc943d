package app.home2

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel

suspend fun loadLiveChannels(database: AppDatabase): List<Channel> {
    val dao = database.notificationDao()
    // Loads every live channel, unlike searchChannels, which caps results at 500.
    return dao.loadByStreamType("live")
}
