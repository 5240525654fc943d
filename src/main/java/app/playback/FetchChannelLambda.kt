/*
 * Picks which channel record to play from the database, based on the ids held by the player
 * activity.
 */
package app.playback

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.player.PlayerActivity

class FetchChannelLambda(
    private val database: AppDatabase,
    private val activity: PlayerActivity
) {

    suspend operator fun invoke(): Channel? {
        // Any positive series id wins, and zero or less falls back to the movie lookup by track
        // id.
        if (activity.resumeSeriesId > 0) {
            return database.channelDao().findChannel(activity.resumeSeriesId, "series")
        }
        return database.channelDao().findChannel(activity.trackId, "movie")
    }
}
