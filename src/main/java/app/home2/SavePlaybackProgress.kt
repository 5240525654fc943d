/*
 * Upserts a progress row for a channel's stream under the current profile and server, stamped with
 * the current time as lastWatched.
 */
package app.home2

import app.status.AppHolder
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress

private suspend fun savePlaybackProgress(channel: Channel) {
    val dao = AppHolder.instance().database.progressDao()
    // Only these four fields are set by name; every other PlaybackProgress field takes its
    // constructor default.
    dao.upsert(
        PlaybackProgress(
            streamId = channel.streamId,
            profileId = AppHolder.instance().profileId,
            serverKey = AppHolder.instance().serverKey,
            lastWatched = System.currentTimeMillis()
        )
    )
}
