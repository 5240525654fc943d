/*
 * Returns how many movie channels are stored in the local database.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

class MovieListLoader(
    private val database: AppDatabase
) {
    /**
     * Counts every movie row.
     */
    suspend operator fun invoke() = database.channelDao().countByType("movie")
}
