/*
 * Handles clicks on the recommendation screen's buttons, and the constructor index picks the
 * action. Index 0 goes back, 1 loads history-based picks, 2 shows the genre list, and any other
 * index loads surprise picks. Recommendation loads go through activity.loadRecommendations, with
 * the work run on the IO dispatcher.
 */
package app.recommend

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.adapters.ContentAdapter
import app.recommend2.GenreLoader
import app.recommend2.HistoryRecommender
import app.recommend2.SurpriseRecommender
import com.lorvorio.playercore.ui.recommend.RecommendationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RecommendationClickListener(
    private val activity: RecommendationActivity,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> activity.navigateBack()
            1 -> activity.loadRecommendations {
                withContext(Dispatchers.IO) {
                    HistoryRecommender(activity.streamType, activity.adapter.value).recommend()
                }
            }
            2 -> {
                activity.showSection(RecommendationMode.GENRES)
                // Genres load in the activity's lifecycle scope, so the coroutine is cancelled if
                // the activity is destroyed before the IO call returns.
                activity.lifecycleScope.launch {
                    val genres = withContext(Dispatchers.IO) {
                        GenreLoader.load(activity.streamType)
                    }
                    activity.rvGenres.adapter =
                        ContentAdapter(genres, ChannelClickHandler(activity, 1), 3)
                    activity.rvGenres.post(RecommendationPostTask(activity, 2))
                }
            }
            else -> activity.loadRecommendations {
                withContext(Dispatchers.IO) {
                    SurpriseRecommender(activity.streamType, activity.adapter.value).recommend()
                }
            }
        }
    }
}
