package app.home2

import app.repository.ContentFetcher
import app.repository.EpgLoadCoroutine
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadChannelDetailsLambda(
    private val activity: HomeActivity,
    private val channel: Channel
) {
    suspend operator fun invoke(): Any? {
        val fetcher = ContentFetcher.instance
        // Credentials are read when invoke runs, so a server change before then is picked up.
        val server = activity.serverDns
        val username = activity.serverUser
        val password = activity.serverPass
        val streamId = channel.streamId
        val name = channel.name
        // EpgLoadCoroutine is the block run on the IO dispatcher, keeping the load off the
        // caller's thread.
        return withContext(Dispatchers.IO, EpgLoadCoroutine(server, username, password, streamId, 50, name))
    }
}
