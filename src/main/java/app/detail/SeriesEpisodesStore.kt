/*
 * Reads the stored progress list for one season of the activity's series and serverKey, with the
 * same getInstance call and key triple as SeriesEpisodesQuery.
 */
package app.detail

import app.core2.BaseApplication
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

class SeriesEpisodesStore(
    private val seasonNumber: Int,
    private val settings: BaseApplication,
    private val activity: SeriesDetailActivity
) {
    /**
     * Unlike the latest-episode query, this returns a non-null List, so callers check for
     * emptiness rather than null.
     */
    suspend fun run(): List<PlaybackProgress> {
        val db = AppDatabase.getInstance(activity)
        return db.progressDao().getSeriesEpisodes(
            seasonNumber,
            activity.streamId,
            settings.serverKey
        )
    }
}
