/*
 * Asks the channel DAO for its row count under the live type.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun loadLiveChannels(database: AppDatabase): Int {
    val dao = database.channelDao()
    // Counts every live channel.
    return dao.countByType("live")
}
