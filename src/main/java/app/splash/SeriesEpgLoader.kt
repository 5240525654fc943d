package app.splash

import com.lorvorio.g3player.G3App

/**
 * Same channelDao query as loadLiveEpg, filtered to stream type "series".
 */
suspend fun loadSeriesEpg() = G3App.instance.database.channelDao().getByStreamType("series")
