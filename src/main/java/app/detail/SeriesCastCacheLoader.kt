/*
 * Saves progress through ProgressRepository from the activity's streamId and episodes plus the
 * season and serverKey, and returns the repository's result untyped.
 */
package app.detail

import app.core2.BaseApplication
import app.portal.sync.ProgressRepository
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

class SeriesCastCacheLoader(
    private val seasonNumber: Int,
    private val settings: BaseApplication,
    private val activity: SeriesDetailActivity
) {
    suspend fun run(): Any? {
        return ProgressRepository.saveProgress(activity.streamId, activity.episodes, seasonNumber, settings.serverKey)
    }
}
