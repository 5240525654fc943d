/*
 * Flips the movie's favorite flag before anything else, then runs MovieFavoriteUpdater on the IO
 * dispatcher with the current profileId. Afterwards it refreshes the button and shows the added or
 * removed string, chosen from the flag's new value.
 */
package app.detail

import app.status.AppHolder
import app.base.showMessage
import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun toggleFavoriteCoroutine(activity: MovieDetailActivity) {
    // Flipped first, so the button and message that follow reflect the new state.
    activity.isFavorite = !activity.isFavorite
    val app = AppHolder.get()
    val profileId = app.profileId
    withContext(Dispatchers.IO) {
        MovieFavoriteUpdater(profileId, app, activity)
    }
    activity.updateFavoriteButton()
    activity.showMessage(activity.getString(if (activity.isFavorite) R.string.added_favorites else R.string.removed_favorites))
}
