/*
 * Takes the server DNS, user, password and stream id from the player activity and invokes the
 * repository's VodInfoLoader with them, returning its nullable VodInfo.
 */
package app.playback

import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.VodInfo
import com.lorvorio.playercore.ui.player.PlayerActivity

class VodInfoLoader(private val activity: PlayerActivity) {
    suspend fun load(): VodInfo? {
        val dns = activity.serverDns
        val user = activity.serverUser
        val pass = activity.serverPass
        val streamId = activity.streamId

        return app.repository.VodInfoLoader(dns, user, pass, streamId)()
    }
}
