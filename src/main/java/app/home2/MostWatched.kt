package app.home2

import app.channel.db.ProgressDao
import com.lorvorio.playercore.data.model.PlaybackProgress

/** The profile's watched streams on this list, longest watched first. */
suspend fun mostWatched(currentUserId: Int, trackDao: ProgressDao, serverKey: String): List<PlaybackProgress> =
    trackDao.getRecent(currentUserId, serverKey).sortedByDescending { it.watchTimeSecs }
