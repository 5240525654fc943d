/*
 * Reads every series progress row for the current profile and server key. It keeps the rows for
 * the given series in the season of the supplied progress, and runs a RowWriteTask in mode 2 for
 * each one.
 */
package app.home2

import androidx.room.withTransaction
import app.channel.db.RowWriteTask
import app.status.AppHolder
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress

internal suspend fun HomeActivity.ResumeSeriesProgressLoader(channel: Channel, progress: PlaybackProgress) {
        val db = AppHolder.instance().database
        val tracks = db.progressDao()
        val profileId = AppHolder.instance().profileId
        val serverKey = AppHolder.instance().serverKey
        val categories = tracks.getSeriesProgress(
            profileId,
            serverKey,
        )
        categories
            .filter { it.seriesId == channel.streamId && it.seasonNumber == progress.seasonNumber }
            .forEach { row ->
            db.runInTransaction(
                RowWriteTask(tracks, row.streamId, profileId, serverKey, 2),
            )
        }
    }
