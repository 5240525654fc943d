/*
 * Fetches the short EPG for a channel's stream id on the IO dispatcher, using the activity's
 * server address and credentials, and passes the nullable result through unchanged.
 */
package app.home2

import app.repository.getShortEpg
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadStreamUrlJob(activity: HomeActivity, channel: Channel): String? {
    return withContext(Dispatchers.IO) {
        getShortEpg(activity.serverDns, activity.serverUser, activity.serverPass, channel.streamId)
    }
}
