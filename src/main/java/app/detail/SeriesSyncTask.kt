/*
 * Runs a PushRatingWork for this series stream with the given value and the current time.
 */
package app.detail

import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import app.portal.sync.PushRatingWork

internal suspend fun SeriesSyncTask(activity: SeriesDetailActivity, value: Int?) {
    PushRatingWork(activity, activity.streamId, "series", value, System.currentTimeMillis()).invoke()
}
