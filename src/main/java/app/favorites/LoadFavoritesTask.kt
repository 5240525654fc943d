/*
 * Loads the live, movie and series favorites and shows each set in its own list on the favorites
 * screen. The database, profile id and server key are read once from the app holder and used for
 * all three queries, which run on the IO dispatcher. The view changes run afterwards in the
 * caller's context, so callers must start this where views may be touched, as RemoveFavoriteAction
 * does through the activity's lifecycle scope.
 */
package app.favorites

import app.status.AppHolder
import android.view.View
import app.core2.BaseApplication
import com.lorvorio.playercore.ui.favorites.FavoritesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadFavoritesTask(private val activity: FavoritesActivity) {
    suspend fun run() {
        val app = AppHolder.get()
        val database = app.database
        val profileId = app.profileId
        val serverKey = app.serverKey
        // The three loads run one after another, each suspending until it returns, so an exception
        // in any of them stops the task before any view changes.
        val liveFavs = withContext(Dispatchers.IO) { LoadLiveChannels(database, profileId, serverKey).run() }
        val movieFavs = withContext(Dispatchers.IO) { LoadMovieChannels(database, profileId, serverKey).run() }
        val seriesFavs = withContext(Dispatchers.IO) { LoadSeriesChannels(database, profileId, serverKey).run() }

        // An empty result hides the list and shows the placeholder; an adapter set by an earlier
        // load stays attached but hidden.
        if (liveFavs.isEmpty()) {
            activity.liveEmpty.visibility = View.VISIBLE
            activity.rvFavLive.visibility = View.GONE
        } else {
            activity.liveEmpty.visibility = View.GONE
            activity.rvFavLive.visibility = View.VISIBLE
            // Every reload builds a new adapter; the trailing 0 here differs from the 1 given to
            // the movie and series adapters.
            activity.rvFavLive.adapter = FavoritesAdapter(
                liveFavs,
                FavoritesClickHandler(0, activity),
                FavoritesClickHandler(1, activity),
                0,
            )
        }
        if (movieFavs.isEmpty()) {
            activity.moviesEmpty.visibility = View.VISIBLE
            activity.rvFavMovies.visibility = View.GONE
        } else {
            activity.moviesEmpty.visibility = View.GONE
            activity.rvFavMovies.visibility = View.VISIBLE
            activity.rvFavMovies.adapter = FavoritesAdapter(
                movieFavs,
                FavoritesClickHandler(2, activity),
                FavoritesClickHandler(3, activity),
                1,
            )
        }
        if (seriesFavs.isEmpty()) {
            activity.seriesEmpty.visibility = View.VISIBLE
            activity.rvFavSeries.visibility = View.GONE
        } else {
            activity.seriesEmpty.visibility = View.GONE
            activity.rvFavSeries.visibility = View.VISIBLE
            activity.rvFavSeries.adapter = FavoritesAdapter(
                seriesFavs,
                FavoritesClickHandler(4, activity),
                FavoritesClickHandler(5, activity),
                1,
            )
        }
    }
}
