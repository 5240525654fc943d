/*
 * Counts categories of stream type "series" through the category DAO.
 */
package app.splash

import com.lorvorio.g3player.G3App

suspend fun loadSeriesStreams() = G3App.instance.database.categoryDao().countByStreamType("series")
