/*
 * Keeps the profile's content synced in the background, pacing itself by how much is already
 * stored. Without a server address it checks again every minute. Otherwise it counts channels and
 * categories for each of the live, movie and series types, waits, and then runs the profile sync
 * on the IO dispatcher. Exceptions from that sync are logged and swallowed so the loop keeps
 * going, while each delay lets cancellation end it.
 */
package app.home2

import android.util.Log
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun periodicSyncJob(activity: HomeActivity) {
    while (true) {
        if (activity.serverDns.isEmpty()) {
            delay(60000L)
            continue
        }
        val db = G3App.current().database
        val m3uCount = withContext(Dispatchers.IO) { db.channelDao().countByType("live") }
        val movieCount = withContext(Dispatchers.IO) { db.channelDao().countByType("movie") }
        val seriesInfoCount = withContext(Dispatchers.IO) { db.channelDao().countByType("series") }
        val liveCatCount = withContext(Dispatchers.IO) { db.categoryDao().countByStreamType("live") }
        val movieCatCount = withContext(Dispatchers.IO) { db.categoryDao().countByStreamType("movie") }
        val seriesCatCount = withContext(Dispatchers.IO) { db.categoryDao().countByStreamType("series") }
        // Sync sooner while any content type is still empty
        val needsFastSync = m3uCount == 0 || movieCount == 0 || seriesInfoCount == 0 ||
                liveCatCount == 0 || movieCatCount == 0 || seriesCatCount == 0
        // The counts are taken before the wait. For example, zero movie categories gives 60000 ms,
        // and six non-zero counts give 600000 ms.
        val interval = if (needsFastSync) 60000L else 600000L
        delay(interval)
        Log.d("G3DEBUG", "syncEmSegundoPlano: sincronizando (algumTipoFaltando=$needsFastSync)")
        try {
            withContext(Dispatchers.IO) { ProfileSyncCoroutine(activity) }
        } catch (e: Exception) {
            Log.d("G3DEBUG", "syncEmSegundoPlano falhou: ${e.message}")
        }
    }
}
