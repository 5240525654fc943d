package app.home2

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.launch

// Click handler for the progress dialog: action 0 calls playMovie at the saved position,
// 1 calls playEpisode at the saved position, 2 calls playEpisode from 0,
// any other action launches DismissPlaybackCoroutine.
internal class ChannelClickListener(
    private val dialog: Dialog,
    private val activity: HomeActivity,
    private val channel: Channel,
    private val progress: PlaybackProgress,
    private val action: Int
) : View.OnClickListener {
    // Constructor for action 3: callers pass (activity, dialog, channel, progress).
    constructor(activity: HomeActivity, dialog: Dialog, channel: Channel, progress: PlaybackProgress) : this(
        dialog,
        activity,
        channel,
        progress,
        3
    )

    /**
     * Modes 0 to 2 dismiss the dialog before starting playback. Any other mode leaves the dialog
     * to DismissPlaybackCoroutine.
     */
    override fun onClick(view: View) {
        val rowProgress: PlaybackProgress = progress
        val rowChannel: Channel = channel
        val rowDialog: Dialog = dialog
        val mode: Int = action
        val host: HomeActivity = activity
        when (mode) {
            0 -> {
                rowDialog.dismiss()
                HomeActivity.playMovie(host, rowChannel, rowProgress.position)
            }
            1 -> {
                rowDialog.dismiss()
                // Episodes receive the whole progress record, while movies receive only the
                // position.
                HomeActivity.playEpisode(host, rowChannel, rowProgress, rowProgress.position)
            }
            2 -> {
                rowDialog.dismiss()
                // Passing 0L starts the episode from the beginning and ignores the saved position.
                HomeActivity.playEpisode(host, rowChannel, rowProgress, 0L)
            }
            else -> host.lifecycleScope
                .launch { dismissPlaybackCoroutine(rowDialog, host, rowChannel, rowProgress) }
        }
    }
}
