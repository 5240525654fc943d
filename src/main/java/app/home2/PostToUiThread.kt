package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel

/**
 * Posta um [ChannelTitleRunnable] na thread de UI; o índice escolhe a variante.
 */
private class PostToUiThread(
    private val index: Int,
    private val activity: HomeActivity,
    private val channel: Channel,
) : () -> Unit {
    override fun invoke() {
        // Index 0 selects variant 0. Any other value, negatives included, selects variant 1.
        // Either way the runnable runs on the UI thread.
        when (index){
            0->activity.runOnUiThread(ChannelTitleRunnable(0,activity, channel))
            else->activity.runOnUiThread(ChannelTitleRunnable(1,activity, channel))
        }
    }
}
