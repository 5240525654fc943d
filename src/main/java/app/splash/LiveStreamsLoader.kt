/*
 * Counts categories of stream type "live" through the category DAO.
 */
package app.splash

import com.lorvorio.g3player.G3App

suspend fun loadLiveStreams() = G3App.instance.database.categoryDao().countByStreamType("live")
