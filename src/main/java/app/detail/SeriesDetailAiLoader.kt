/*
 * Fetches series info through getSeriesInfo, passing the server DNS, user, password and stream id
 * read from the activity when run is called.
 */
package app.detail

import app.core2.BaseApplication
import app.repository.getSeriesInfo
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

class SeriesDetailAiLoader(private val app: BaseApplication, private val activity: SeriesDetailActivity) {
    suspend fun run() = getSeriesInfo(
        activity.serverDns, activity.serverUser,
        activity.serverPass, activity.streamId
    )
}
