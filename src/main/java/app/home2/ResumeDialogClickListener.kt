/*
 * Handles a click on one resume-dialog button, whose role is the fixed kind: 0 plays the movie
 * from position 0, 1 opens movie detail, 3 opens series detail, and 2 or any other kind clears the
 * stored resume point off the main thread before dismissing. Lookups and writes use AppHolder's
 * shared database, scoped to its profileId and serverKey.
 */
package app.home2

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import app.channel.db.RowWriteTask
import app.status.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResumeDialogClickListener(
   private val dialog: Dialog,
   private val activity: HomeActivity,
   private val channel: Channel,
   private val kind: Int
) : View.OnClickListener {

   /**
    * Same as the primary constructor, with activity and dialog swapped in the argument order.
    */
   constructor(activity: HomeActivity, dialog: Dialog, channel: Channel, kind: Int) :
      this(dialog, activity, channel, kind)

   /** The resume point the dialog showed: the movie's row, or the series' latest episode row. */
   private suspend fun findResume(): PlaybackProgress? = withContext(Dispatchers.IO) {
      val app = AppHolder.getInstance()
      val dao = app.database.progressDao()
      // Tries the row for this exact stream first, then falls back to the latest episode row
      // looked up with the channel's streamId.
      dao.findByStream(channel.streamId, app.profileId, app.serverKey)
         ?: dao.getLatestEpisode(app.profileId, channel.streamId, app.serverKey)
   }

   /** Resets the row's position, so it leaves "Continuar assistindo". */
   private suspend fun clearResume(resume: PlaybackProgress) = withContext(Dispatchers.IO) {
      val db = AppHolder.getInstance().database
      // The transaction uses the found row's own keys, so after a fallback it targets that episode
      // row, not the channel.
      db.runInTransaction(RowWriteTask(db.progressDao(), resume.streamId, resume.profileId, resume.serverKey, 2))
   }

   override fun onClick(v: View?) {
      when (kind) {
         0 -> {
            dialog.dismiss()
            HomeActivity.playMovie(activity, channel, 0L)
         }
         1 -> {
            dialog.dismiss()
            activity.openMovieDetail(channel)
         }
         2 -> {
            activity.lifecycleScope.launch {
               val resume = findResume()
               // The grid is refreshed only when a stored resume point was actually cleared;
               // otherwise the dialog just closes.
               if (resume != null && resume.position > 0) {
                  clearResume(resume)
                  withContext(Dispatchers.Main) {
                     dialog.dismiss()
                     activity.refreshCurrentGrid()
                  }
               } else {
                  withContext(Dispatchers.Main) {
                     dialog.dismiss()
                  }
               }
            }
         }
         3 -> {
            dialog.dismiss()
            activity.openSeriesDetail(channel)
         }
         else -> {
            // Unlike kind 2, any found row is cleared whatever its position, and the grid is never
            // refreshed.
            activity.lifecycleScope.launch {
               findResume()?.let { clearResume(it) }
               withContext(Dispatchers.Main) {
                  dialog.dismiss()
               }
            }
         }
      }
   }
}
