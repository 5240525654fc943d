package app.home2

import app.channel.db.ProgressDao
import com.lorvorio.playercore.data.model.PlaybackProgress

/** The profile's watched streams on this list, longest watched first. */
suspend fun mostWatched(currentUserId: Int, progressDao: ProgressDao, serverKey: String): List<PlaybackProgress> =
    progressDao.getRecent(currentUserId, serverKey).sortedByDescending { it.watchTimeSecs }
