package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.delay

class PeriodicRefreshLoop(
    private val activity: HomeActivity,
    private val channel: Channel
) {
    /**
     * Never returns on its own; it ends only when the calling coroutine is cancelled, which
     * delay() honours.
     */
    suspend operator fun invoke() {
        // Refreshes the mini EPG every 30 seconds while programs are loaded
        while (true) {
            // The wait comes first, so the first refresh happens 30 s after start, not
            // immediately.
            delay(30000L)
            if (!activity.epgPrograms.isEmpty()) {
                HomeActivity.refreshEpgMini(activity)
            }
        }
    }
}
