/*
 * Routes a selected item to an activity action chosen by the kind fixed at construction: kind 0
 * casts the value to Category, kinds 1 to 3 cast it to Channel, and any other kind casts it to a
 * String handed to HomeCallback on the UI thread.
 */
package app.home2

import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.launch

class HomeActionHandler(
   private val activity: HomeActivity,
   private val kind: Int
) : Function1<Any, Unit> {

   fun handleChannel(channel: Channel) {
      // Only kind 3 reaches the else branch through invoke; kinds 1 and 2 open the channel
      // directly without checking stream type or category.
      when (kind) {
         1, 2 -> HomeActivity.openChannel(activity, channel)
         else -> {
            // In "Continuar assistindo" a card first offers to resume; any streamType other than
            // "movie" is a series.
            if (activity.selectedCategoryId == "__retomar__") {
               activity.lifecycleScope.launch {
                  if (channel.streamType == "movie") activity.ResumeDialogShower(channel) else ShowResumeDialogLambda(activity, channel)()
               }
            } else if (channel.streamType == "movie") {
               activity.openMovieDetail(channel)
            } else {
               activity.openSeriesDetail(channel)
            }
         }
      }
   }

   override fun invoke(value: Any) {
      when (kind) {
         0 -> HomeActivity.requestCategory(activity, value as Category)
         1, 2, 3 -> handleChannel(value as Channel)
         else -> activity.runOnUiThread(
            HomeCallback(
               activity,
               value as String,
               2
            )
         )
      }
   }
}
