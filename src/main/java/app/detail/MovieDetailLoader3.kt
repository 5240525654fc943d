/*
 * Fetches the user's movie rating on the IO dispatcher, stores it in activity.userRating, and only
 * then refreshes the rating button so it shows the loaded value.
 */
package app.detail

import app.status.AppHolder
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Resumo: Load rating
class MovieDetailLoader3(private val activity: MovieDetailActivity) {
    suspend fun load() {
        val app = AppHolder.current()
        activity.userRating = withContext(Dispatchers.IO) {
            activity.loadMovieRating(app)
        }
        activity.updateRatingButton()
    }
}
