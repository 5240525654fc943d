/*
 * Holds a database and the query text so that run() can later pass the query to the channel DAO's
 * search.
 */
package app.search

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel

internal class ChannelSearchQuery(
    private val database: AppDatabase,
    private val query: String
) {
    suspend fun run(): List<Channel> {
        return database.channelDao().searchChannels(60, query)
    }
}
