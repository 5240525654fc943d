package app.playback

import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.PlaybackProgress

/** Adds a live session's seconds to the channel's watch time for this profile and server. */
suspend fun reportWatchTime(app: BaseApplication, streamId: Int, profileId: Int, serverKey: String, seconds: Long) {
    val dao = app.database.progressDao()
    val row = dao.findByStream(streamId, profileId, serverKey)
    val now = System.currentTimeMillis()
    dao.upsert(
        row?.copy(watchTimeSecs = row.watchTimeSecs + seconds, lastWatched = now)
            ?: PlaybackProgress(streamId = streamId, profileId = profileId, serverKey = serverKey, lastWatched = now, watchTimeSecs = seconds)
    )
}
