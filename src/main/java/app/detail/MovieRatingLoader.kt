/*
 * Returns the saved star rating for this movie stream, per server key and profile, or null.
 */
package app.detail

import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import app.core2.BaseApplication
import app.status.DatabaseProvider

    suspend fun com.lorvorio.playercore.ui.detail.MovieDetailActivity.loadMovieRating(app: BaseApplication): Int? {

    val database = DatabaseProvider.getInstance(this)
    return database.contentRatingDao().findRating(app.serverKey, "movie", app.profileId, streamId)?.stars
}
