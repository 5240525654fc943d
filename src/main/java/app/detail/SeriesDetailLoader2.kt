/*
 * Gets a series' latest episode from the progress DAO, scoped by series id, activity stream id and
 * server key.
 */
package app.detail

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import app.core2.BaseApplication

    suspend fun loadSeriesDetail(database: AppDatabase, seriesId: Int, app: BaseApplication, activity: SeriesDetailActivity) =
    database.progressDao().getLatestEpisode(seriesId, activity.streamId, app.serverKey)
