/*
 * Returns whatever record the channel DAO finds for the key, possibly null.
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun queryByKeyJob(db: AppDatabase, key: String): MessageRecord? {
    return db.channelDao.findByKey(key)
}
