/*
 * Loads the rating on the IO dispatcher and stores it on the activity, then redraws the rating
 * button.
 */
package app.detail

import app.status.AppHolder
import app.core2.BaseApplication
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshRating(activity: SeriesDetailActivity) {
    val session = AppHolder.get()
    // The field is assigned before updateRatingButton runs, so the button reads the fresh value,
    // which may be null.
    activity.userRating = withContext(Dispatchers.IO) { loadRating(session, activity) }
    SeriesDetailActivity.updateRatingButton(activity)
}
