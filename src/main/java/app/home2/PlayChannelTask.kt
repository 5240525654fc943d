/*
 * Records the chosen channel on the IO dispatcher, then dismisses the dialog and reloads the home
 * section and content.
 */
package app.home2

import android.app.Dialog
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayChannelTask(
    private val dialog: Dialog,
    private val activity: HomeActivity,
    private val channel: Channel
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            RecordChannelTask(channel).run()
        }
        // Dismissal waits until the write finishes, so the reloads below read the updated rows.
        dialog.dismiss()
        activity.loadSectionData(refresh = false)
        activity.restartContentLoad()
    }
}
