/*
 * Builds the playback progress list for the current AppHolder profile and server by handing the
 * progress DAO to MathUtils.getProgressList.
 */
package app.home2

import app.status.AppHolder
import app.work2.MathUtils
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.PlaybackProgress

private suspend fun loadProgressList(db: AppDatabase): List<PlaybackProgress> {
    val dao = db.progressDao()
    // MathUtils takes the profile id, the DAO and the server key in that order.
    return MathUtils.getProgressList(
        AppHolder.instance().profileId,
        dao,
        AppHolder.instance().serverKey
    )
}
