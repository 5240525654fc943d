/*
 * Writes the channel's row on the IO dispatcher, and only after that write finishes does it
 * dismiss the dialog and reload the section data and content.
 */
package app.home2

import android.app.Dialog
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveChannelAndRefresh(
    dialog: Dialog,
    activity: HomeActivity,
    channel: Channel
) {
    withContext(Dispatchers.IO) {
        saveChannel(channel)
    }
    dialog.dismiss()
    activity.loadSectionData(false)
    activity.restartContentLoad()
}
