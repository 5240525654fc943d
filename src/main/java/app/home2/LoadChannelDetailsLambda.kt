/*
 * Loads EPG programs for a channel by passing the activity's server, user and password, together
 * with the channel's stream id and name, to ContentFetcher.loadEpg.
 */
package app.home2

import app.repository.ContentFetcher
import com.lorvorio.playercore.data.model.EpgProgram
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadChannelDetailsLambda(
    private val activity: HomeActivity,
    private val channel: Channel
) {
    suspend operator fun invoke(): List<EpgProgram> {
        // The credentials are read on the calling thread before the switch, so the IO block uses
        // the values held at call time.
        val server = activity.serverDns
        val username = activity.serverUser
        val password = activity.serverPass
        val streamId = channel.streamId
        val name = channel.name
        // The load runs on the IO dispatcher, off the caller's thread.
        return withContext(Dispatchers.IO) { ContentFetcher.loadEpg(server, username, password, streamId, 50, name) }
    }
}
