package app.recommend

import android.view.View
import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.recommend.RecommendationActivity

/**
 * Posted after a section is shown: 0 focuses the first mode card, 1 the first result, any other
 * kind the first genre.
 */
class RecommendationPostTask(private val activity: RecommendationActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.findViewById<View>(R.id.cardModeHistory).requestFocus()
            1 -> activity.rvResults.getChildAt(0)?.requestFocus()
            else -> activity.rvGenres.getChildAt(0)?.requestFocus()
        }
    }
}
