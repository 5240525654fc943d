package app.detail

import app.portal.sync.PushRatingWork
import com.lorvorio.playercore.ui.detail.MovieDetailActivity

// Resumo: Repassa a nota do filme para o PortalApi
class MovieWatchedSaver(private val activity: MovieDetailActivity, private val rating: Int?) {
    suspend fun save() {
        // The rating is passed as is, including null, with the "movie" content type.
        PushRatingWork(activity, activity.streamId, "movie", rating, System.currentTimeMillis()).invoke()
    }
}
