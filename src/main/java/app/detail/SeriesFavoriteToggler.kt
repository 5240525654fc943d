/*
 * Flips the series favorite flag, persists the new state on an IO thread, then refreshes the
 * button and shows an added or removed message.
 */
package app.detail

import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import app.base.showMessage
import app.status.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SeriesFavoriteToggler(activity: SeriesDetailActivity) {
    // The flag is toggled first because SeriesFavoriteUpdater reads it to choose between insert
    // and remove.
    activity.isFavorite = !activity.isFavorite
    val app = AppHolder.get()
    val profileId = app.profileId

    withContext(Dispatchers.IO) {
        SeriesFavoriteUpdater(profileId, app, activity)
    }

    SeriesDetailActivity.updateFavoriteButton(activity)
    val msg = if (activity.isFavorite) activity.getString(R.string.added_favorites) else activity.getString(R.string.removed_favorites)
    activity.showMessage(msg)
}
