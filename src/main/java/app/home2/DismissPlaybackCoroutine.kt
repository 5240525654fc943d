/*
 * Runs the activity's series progress loader for the channel on the IO dispatcher, and only after
 * it returns dismisses the dialog and opens the channel's series detail.
 */
package app.home2

import android.app.Dialog

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dismissPlaybackCoroutine(
    dlg: Dialog,
    activity: HomeActivity,
    channel: Channel,
    progress: PlaybackProgress
) {
    withContext(Dispatchers.IO) {
        activity.ResumeSeriesProgressLoader(channel, progress)
    }
    dlg.dismiss()
    activity.openSeriesDetail(channel)
}
