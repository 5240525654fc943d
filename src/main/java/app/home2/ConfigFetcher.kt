package app.home2

import app.repository.ContentFetcher
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchConfig(activity: HomeActivity): Int {
    // The sync runs on the IO dispatcher and returns the number of items synced.
    return withContext(Dispatchers.IO) {
        ContentFetcher.instance.syncServer(activity.serverDns, activity.serverUser, activity.serverPass)
    }
}
