/*
 * Counts the categories stored with stream type "movie".
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun HomeActivity.MovieCategoryLoader(db: AppDatabase): Int {
        return db.categoryDao().countByStreamType("movie")
    }
