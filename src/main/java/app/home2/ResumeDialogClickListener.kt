package app.home2

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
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
    * Same as the primary constructor with the first two arguments swapped.
    */
   constructor(activity: HomeActivity, dialog: Dialog, channel: Channel, kind: Int) :
      this(dialog, activity, channel, kind)

   override fun onClick(v: View?) {
      // Kind 0 plays from position 0, 1 and 3 open details, 2 clears the saved resume point if one
      // exists, and any other value clears it unconditionally.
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
               val resume = activity.db.channelsDao.getById(channel.id.toInt())
               // The grid is refreshed only when a stored watch duration was actually cleared;
               // otherwise the dialog just closes.
               if (resume?.movieWatchDuration?.isNotEmpty() == true) {
                  activity.db.channelsDao.clearResume(channel.id.toInt())
                  // Dialog and grid changes are made on the main thread.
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
            activity.lifecycleScope.launch {
               activity.db.channelsDao.clearResume(channel.id.toInt())
               withContext(Dispatchers.Main) {
                  dialog.dismiss()
               }
            }
         }
      }
   }
}
