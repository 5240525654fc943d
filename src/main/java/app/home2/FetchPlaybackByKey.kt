/*
 * Looks up a favorite by key, scoped to the current AppHolder profile and server.
 */
package app.home2

import app.status.AppHolder
import com.lorvorio.playercore.data.db.AppDatabase

private suspend fun fetchPlaybackByKey(db: AppDatabase, key: String) =
    db.favoriteDao.findByKey(
        AppHolder.instance().profileId,
        AppHolder.instance().serverKey,
        key
    )
