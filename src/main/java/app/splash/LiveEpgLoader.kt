/*
 * Queries channels of stream type "live" from the channel DAO.
 */
package app.splash

import com.lorvorio.g3player.G3App

suspend fun loadLiveEpg() = G3App.instance.database.channelDao().getByStreamType("live")
