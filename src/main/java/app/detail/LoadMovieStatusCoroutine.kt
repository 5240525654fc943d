/*
 * Looks up saved playback progress for the activity's streamId, filtered by the app's current
 * profileId and serverKey, through the database instance obtained from the activity.
 */
package app.detail

import app.core2.BaseApplication
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.detail.MovieDetailActivity

internal suspend fun loadMovieStatusCoroutine(app: BaseApplication, activity: MovieDetailActivity) =
    AppDatabase.getInstance(activity).progressDao().findByStream(activity.streamId, app.profileId, app.serverKey)
