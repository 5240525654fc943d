/*
 * Queries channels of stream type "movie" from the channel DAO.
 */
package app.splash

import com.lorvorio.g3player.G3App

suspend fun loadMovieGuide() = G3App.instance.database.channelDao().getByStreamType("movie")
