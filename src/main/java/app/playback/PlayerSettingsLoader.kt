/*
 * Runs the live category check on the IO dispatcher and stores the result in the activity's
 * liveFlag.
 */
package app.playback

import com.lorvorio.playercore.ui.player.PlayerActivity
import app.status.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerSettingsLoader(
    private val activity: PlayerActivity
) {
    suspend fun load() {
        val application = AppHolder.get()
        val allowed = withContext(Dispatchers.IO) {
            LiveCategoryMatcher(application.database, activity).matches()
        }
        activity.liveFlag = allowed
    }
}
