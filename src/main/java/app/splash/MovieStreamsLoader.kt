/*
 * Counts categories of stream type "movie" through the category DAO.
 */
package app.splash

import com.lorvorio.g3player.G3App

suspend fun loadMovieStreams() = G3App.instance.database.categoryDao().countByStreamType("movie")
