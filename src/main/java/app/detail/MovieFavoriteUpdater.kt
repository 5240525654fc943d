/*
 * Persists the movie screen's favorite flag: inserts a movie-typed row for the profile, stream and
 * server key, or removes the matching row.
 */
package app.detail

import com.lorvorio.playercore.data.model.ProfileFavorite
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import app.status.DatabaseProvider
import app.core2.BaseApplication

internal suspend fun MovieFavoriteUpdater(profileId: Int, app: BaseApplication, activity: MovieDetailActivity) {
    val dao = DatabaseProvider.get(activity).favoriteDao()
    val serverKey = app.serverKey
    if (activity.isFavorite) {
        dao.insert(ProfileFavorite(profileId, activity.streamId, serverKey, "movie"))
    } else {
        // Removal is not filtered by type.
        dao.removeFavorite(profileId, activity.streamId, serverKey)
    }
}
