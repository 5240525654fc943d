package app.detail

import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import app.status.DatabaseProvider
import app.core2.BaseApplication

/**
 * Favorite status is keyed by profile, this activity's stream id, the server key and the movie type.
 */
internal suspend fun MovieProfileLoader(profileId: Int, app: BaseApplication, activity: MovieDetailActivity): Boolean =
    DatabaseProvider.get(activity).favoriteDao().isFavorite(profileId, activity.streamId, app.serverKey, "movie")
