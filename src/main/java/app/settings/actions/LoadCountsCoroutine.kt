/*
 * Gathers library counts for the session's current profile and server key. In-progress movies and
 * series are fetched as lists and counted by size, and favorites are summed across the movie,
 * series and live types.
 */
package app.settings.actions

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.db.AppDatabase

/**
 * Counts the in-progress items and the favorites of the current profile.
 */
class LoadCountsCoroutine(private val database: AppDatabase) {
    suspend fun run(): LibraryCounts {
        val cid = G3App.session().profileId
        val s = G3App.session().serverKey
        val watchMoviesCount = database.progressDao().getInProgressMovies(cid, s).size
        val watchSeriesCount = database.progressDao().getSeriesProgress(cid, s).size
        // Example: 3 movies and 2 series in progress give a continue total of 5.
        val continueTotal = watchMoviesCount + watchSeriesCount
        val favFilmes = database.favoriteDao().countFavorites(cid, s, "movie")
        val favSeries = database.favoriteDao().countFavorites(cid, s, "series")
        val favTv = database.favoriteDao().countFavorites(cid, s, "live")
        return LibraryCounts(watchMoviesCount, watchSeriesCount, continueTotal, favFilmes + favSeries + favTv)
    }
}
