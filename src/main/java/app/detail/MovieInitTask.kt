/*
 * Reads the stored favorite state for the movie on an IO thread, assigns it to the activity, then
 * refreshes the favorite button.
 */
package app.detail

import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import app.status.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MovieInitTask(activity: MovieDetailActivity) {
    val app = AppHolder.get()
    val profileId = app.profileId

    // Favori durumunu arka planda kontrol et
    activity.isFavorite = withContext(Dispatchers.IO) {
        MovieProfileLoader(profileId, app, activity)
    }
    activity.updateFavoriteButton()
}
