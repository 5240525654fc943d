/*
 * Reads the latest episode progress for one season of the activity's series, keyed also by the
 * application's serverKey.
 */
package app.detail

import app.core2.BaseApplication
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

class SeriesEpisodesQuery(
    private val seasonNumber: Int,
    private val settings: BaseApplication,
    private val activity: SeriesDetailActivity
) {
    /**
     * The nullable DAO result is passed through as is, and the query runs on the caller's
     * dispatcher.
     */
    suspend fun run(): PlaybackProgress? {
        val db = AppDatabase.getInstance(activity)
        return db.progressDao().getLatestEpisode(
            seasonNumber,
            activity.streamId,
            settings.serverKey
        )
    }
}
