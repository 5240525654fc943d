/*
 * Counts in-progress items for one profile and server: movies by row count, any other type by
 * distinct seriesId.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

private suspend fun countDistinctSeries(
    type: String,
    db: AppDatabase,
    pid: Int,
    serverKey: String
): Int {
    return when {
        // Only the exact string "movie" selects movies; every other type value falls through to
        // the series count.
        type == "movie" ->
            db.progressDao().getInProgressMovies(pid, serverKey).size
        else ->
            db.progressDao().getInProgressSeries(pid, serverKey).distinctBy { it.seriesId }.size
    }
}
