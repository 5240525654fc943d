/*
 * Reads the current profile's star rating for the open series from the DAO, on whatever dispatcher
 * the caller uses.
 */
package app.detail

import app.core2.BaseApplication
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

internal suspend fun loadRating(session: BaseApplication, activity: SeriesDetailActivity): Int? {
    val db = AppDatabase.getInstance(activity)
    val stars = db.contentRatingDao().findRating(
        session.serverKey,
        "series",
        session.profileId,
        activity.streamId
    )
    // Returns null when no row matches; otherwise returns that row's stars.
    return stars?.stars
}
