package app.home2

import app.repository.ServerSyncTask
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchConfig(activity: HomeActivity): AppConfig? {
    // The sync runs on the IO dispatcher, and a null result is returned as is.
    return withContext(Dispatchers.IO) {
        ServerSyncTask.sync(activity.serverDns, activity.serverUser, activity.serverPass, null)
    }
}
