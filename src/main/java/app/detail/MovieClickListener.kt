package app.detail

import android.view.View
import android.view.View.OnClickListener
import app.lifecycle.scopeOf
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.launch

class MovieClickListener(
    private val activity: MovieDetailActivity,
    private val kind: Int,
) : OnClickListener {

    /**
     * kind selects the action, and any kind outside 0 to 5 starts playback at position 0.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                MovieDetailActivity.defaultIndex
                activity.finish()
            }

            1 -> {
                MovieDetailActivity.defaultIndex
                // The toggle runs in the activity scope, so onClick returns before it completes.
                activity.scopeOf().launch {
                    ToggleFavoriteCoroutine(activity, null).run()
                }
            }

            2 -> {
                MovieDetailActivity.defaultIndex
                activity.selectTab(0)
            }

            3 -> {
                MovieDetailActivity.defaultIndex
                activity.selectTab(1)
            }

            4 -> {
                MovieDetailActivity.defaultIndex
                // The title is taken from the displayed view text.
                val title = activity.titleView.text.toString()
                AiSummaryDialog.show(activity, title, activity.userRating, UiActionHandler(8, activity))
            }

            // Only kind 5 resumes from the saved position.
            5 -> MovieDetailActivity.startPlayback(activity, activity.savedPosition)

            else -> MovieDetailActivity.startPlayback(activity, 0L)
        }
    }
}
