/*
 * Erases the current profile's playback history and puts the history screen into its empty state.
 */
package app.adapters

import app.status.AppHolder
import android.view.View
import app.base.BaseActivity
import app.core2.BaseApplication
import com.lorvorio.playercore.ui.history.HistoryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearAllHistoryLambda(
    private val activity: HistoryActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit {
        val app = AppHolder.get()
        // Progress rows are deleted by profile id alone, so the server key plays no part in what
        // is removed.
        withContext(Dispatchers.IO) {
            app.database.progressDao()
                .deleteProfileProgress(
                    app.profileId
                )
        }

        BaseActivity.showToast(activity, "Histórico limpo!")

        // The three cached lists are emptied so no later reading of them shows deleted entries.
        activity.liveItems = emptyList()

        activity.moviesItems = emptyList()

        activity.seriesItems = emptyList()

        // Setting the adapters to null drops the rows already on screen rather than waiting for a
        // reload.
        activity.rvHistLive.adapter = null

        activity.rvHistMovies.adapter = null

        activity.rvHistSeries.adapter = null

        // Hiding the content and showing the empty state runs after the delete has finished.
        activity.contentArea.visibility = View.GONE

        activity.emptyState.visibility = View.VISIBLE
    }
}
