package app.detail

import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import app.portal.sync.PortalApi

/**
 * Passes value through unchanged, with "series" as the content type.
 */
private suspend fun SeriesSyncTask(activity: SeriesDetailActivity, value: Int?) {
    PortalApi.runTimed(activity, activity.streamId, "series", value)
}
