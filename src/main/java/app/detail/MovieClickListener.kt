/*
 * Routes a click on the movie detail screen to one action picked by the kind given at
 * construction: closing, toggling the favorite, switching tabs, opening the rating dialog or
 * starting playback.
 */
package app.detail

import android.view.View
import android.view.View.OnClickListener
import androidx.lifecycle.lifecycleScope
import app.core.UiActionHandler
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.launch

class MovieClickListener(
    private val activity: MovieDetailActivity,
    private val kind: Int,
) : OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // The toggle runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                activity.lifecycleScope.launch {
                    toggleFavoriteCoroutine(activity)
                }
            }

            2 -> {
                activity.selectTab(0)
            }

            3 -> {
                activity.selectTab(1)
            }

            4 -> {
                val title = activity.titleView.text.toString()
                RatingDialogHelper.showRatingDialog(activity, title, activity.userRating, UiActionHandler(8, activity))
            }

            // Kind 5 resumes from savedPosition, while any other unlisted kind, such as 6 or -1,
            // starts at zero.
            5 -> activity.startPlayback(activity.savedPosition)

            else -> activity.startPlayback(0L)
        }
    }
}
