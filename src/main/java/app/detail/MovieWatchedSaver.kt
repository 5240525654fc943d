package app.detail

import app.portal.sync.PortalApi
import com.lorvorio.playercore.ui.detail.MovieDetailActivity

// Resumo: Repassa a nota do filme para o PortalApi
class MovieWatchedSaver(private val activity: MovieDetailActivity, private val rating: Int?) {
    suspend fun save() {
        // The rating is passed as is, including null, with the "movie" content type.
        PortalApi.runTimed(activity, activity.streamId, "movie", rating)
    }
}
