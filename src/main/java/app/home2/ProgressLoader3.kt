/*
 * Loads saved progress rows and ratings for one section on the IO dispatcher, then gives the
 * activity's content adapter the ratings and a keyed progress map, unless the section changed
 * meanwhile.
 */
package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgressLoader3(
   private val activity: HomeActivity,
   private val section: String
) : suspend (CoroutineScope) -> Unit {

   override suspend fun invoke(scope: CoroutineScope) {
      val app = G3App.getApp()

      val (items, ratings) = withContext(Dispatchers.IO) { ProgressLoader2(app, section) }

      // The user may have switched to another section while loading.
      if (activity.currentSection != section) return

      // If a contentId repeats, associate keeps the last stars value.
      val ratingMap = ratings.associate { it.contentId to it.stars }
      activity.contentAdapter.setUserRatings(ratingMap)

      val adapter = activity.contentAdapter
      val isSeries = section == "series"

      // Series rows are keyed by seriesId; otherwise only rows without a positive seriesId count,
      // keyed by streamId; distinctBy keeps each key's first row.
      val progressMap = if (isSeries) {
         items.asSequence()
            .filter { it.seriesId > 0 }
            .distinctBy { it.seriesId }
            .associateBy { it.seriesId }
      } else {
         items.asSequence()
            .filter { it.seriesId <= 0 }
            .distinctBy { it.streamId }
            .associateBy { it.streamId }
      }

      adapter.setProgressMap(progressMap)
   }
}
