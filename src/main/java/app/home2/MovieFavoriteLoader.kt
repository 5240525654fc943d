/*
 * Counts the movie-type channels returned as favorites.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.db.AppDatabase

internal suspend fun HomeActivity.MovieFavoriteLoader(db: AppDatabase): Int {
        return db.channelDao().getFavorites("movie").size
    }
