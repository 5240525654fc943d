package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

class MovieListLoader(
    private val database: AppDatabase
) {
    /**
     * Loads every movie row with no limit, unlike the capped home grid.
     */
    suspend operator fun invoke() = database.notificationDao.getAllOfType(
        type = "movie"
    )
}
