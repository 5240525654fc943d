/*
 * Wraps HistoryActivity.onItemClick as a (Channel) -> Unit value for click callbacks.
 */
package app.adapters

import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.history.HistoryActivity

class HistoryItemClickReference(
    private val activity: HistoryActivity
) : (Channel) -> Unit {

    override fun invoke(channel: Channel) {
        activity.onItemClick(channel)
    }
}
