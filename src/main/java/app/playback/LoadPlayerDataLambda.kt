/*
 * Fills in the player activity's channel and mode flag. It fetches the channel first and then the
 * category id set, each on the IO dispatcher, and tests the channel's category against the set.
 */
package app.playback

import app.status.AppHolder

import app.core2.BaseApplication
import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPlayerDataLambda(
    private val activity: PlayerActivity
) {

    suspend operator fun invoke() {
        val database = AppHolder.get().database

        activity.channel = withContext(Dispatchers.IO) {
            FetchChannelLambda(database, activity)()
        }
        val categorySet = withContext(Dispatchers.IO) {
            LoadChannelSetLambda(database)()
        }
        // A missing channel gives a null category id, which this set of non-null strings never
        // contains, so the flag ends up false.
        activity.isMovieMode = categorySet.contains(activity.channel?.categoryId)
    }
}
