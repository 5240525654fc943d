/*
 * Loads a channel's programme guide on the IO dispatcher, sorts it by start time and stores it on
 * the activity. If the guide is empty it uses a placeholder, refreshes the mini guide, then starts
 * a periodic refresh loop.
 */
package app.home2

import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.EpgProgram
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun loadEpg(activity: HomeActivity, channel: Channel) {
    // The sort runs after leaving the IO context, back on the caller's dispatcher.
    activity.epgPrograms = withContext(Dispatchers.IO) {
        LoadChannelDetailsLambda(activity, channel)()
    }.sortedBy { it.startTime }

    if (activity.epgPrograms.isEmpty()) {
        // One-hour placeholder entry when no guide data is available
        val now = System.currentTimeMillis()
        // For example, now = 1000 gives endTime 3_601_000.
        activity.epgPrograms = listOf(
            EpgProgram(
                title = channel.name + " — Ao Vivo",
                startTime = now,
                endTime = now + 3_600_000
            )
        )
    }
    HomeActivity.refreshEpgMini(activity)

    // This overwrites any earlier job reference, and lifecycleScope cancels the loop when the
    // activity is destroyed.
    activity.miniPlayerJob = activity.lifecycleScope.launch {
        activity.periodicRefreshLoop(channel)
    }
}
