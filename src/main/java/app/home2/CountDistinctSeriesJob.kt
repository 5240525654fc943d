/*
 * Counts a profile's completed titles matching a query, counting a series once however many of its
 * episodes were completed.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun countDistinctSeriesJob(kind: String, database: AppDatabase, profileId: Int, query: String): Int {
    // Any kind other than "movie" takes the series path.
    if (kind == "movie") {
        return database.progressDao().getCompletedMovies(profileId, query).size
    }
    val completedItems = database.progressDao().getCompletedSeries(profileId, query)
    return completedItems.distinctBy { it.seriesId }.size
}
