/*
 * Asks the channel DAO for the channels of stream type "live".
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun loadLiveChannelList(database: AppDatabase) = database.channelDao().getByStreamType("live")
