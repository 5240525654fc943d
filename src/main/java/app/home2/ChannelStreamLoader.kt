/*
 * Loads EPG data for a channel through ContentFetcher, using the activity's server credentials,
 * the channel's stream id and name, and 25.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import app.repository.ContentFetcher

object ChannelStreamLoader {
    suspend fun execute(activity: HomeActivity, channel: Channel) =
        ContentFetcher.loadEpg(activity.serverDns, activity.serverUser, activity.serverPass, channel.streamId, 25, channel.name)
}
