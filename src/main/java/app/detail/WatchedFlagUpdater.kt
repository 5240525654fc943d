/*
 * Loads the favorite flag for the current profile on the IO dispatcher and stores it on the
 * activity, then refreshes the favorite button.
 */
package app.detail

import app.status.AppHolder
import app.core2.BaseApplication
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshWatchedFlag(activity: SeriesDetailActivity) {
    val session = AppHolder.get()
    val profileId = session.profileId
    // The elvis turns a null DAO result into false before the button update reads the field.
    activity.isFavorite = withContext(Dispatchers.IO) { loadWatchedFlag(profileId, session, activity) } ?: false
    SeriesDetailActivity.updateFavoriteButton(activity)
}
