package app.adapters

import android.view.View
import app.core2.BaseApplication
import com.lorvorio.playercore.ui.history.HistoryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryUiUpdater(
    private val activity: HistoryActivity,
    private val source: BaseApplication,
    private val refresh: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The load runs on the IO dispatcher; every view change below happens after it returns,
        // back on the caller's context.
        val items = withContext(Dispatchers.IO) { LoadHistoryLambda(source, refresh).invoke() }
        // The spinner is hidden in both branches, whether or not anything was loaded.
        activity.loading.visibility = View.GONE
        if (items.isEmpty()) {
            activity.emptyState.visibility = View.VISIBLE
            activity.contentArea.visibility = View.GONE
        } else {
            // Entries whose stream type is not live, movie or series end up in no list.
            activity.liveItems = items.filter { it.first.streamType == "live" }
            activity.moviesItems = items.filter { it.first.streamType == "movie" }
            // A series is listed once, however many of its entries are in the history
            activity.seriesItems = items
                .filter { it.first.streamType == "series" }
                .distinctBy { it.first.streamId }
            // View type 0 shows the live channels as channel rows, 1 the movies and series as
            // history rows; every click goes to the activity's onItemClick.
            activity.rvHistLive.adapter = ContentAdapter(activity.liveItems.map { it.first }, HistoryItemClickReference(activity), 0)
            activity.rvHistMovies.adapter = ContentAdapter(activity.moviesItems, HistoryItemClickReference(activity), 1)
            activity.rvHistSeries.adapter = ContentAdapter(activity.seriesItems, HistoryItemClickReference(activity), 1)
            activity.emptyState.visibility = View.GONE
            activity.contentArea.visibility = View.VISIBLE
        }
    }
}
