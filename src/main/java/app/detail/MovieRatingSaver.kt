/*
 * Writes or clears the current profile's star rating for the activity's movie in the local
 * database, keyed by profile, server key, stream id and the type "movie".
 */
package app.detail

import app.core2.BaseApplication
import app.status.DatabaseProvider
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.ui.detail.MovieDetailActivity

// Resumo: Salva/remove nota no banco
class MovieRatingSaver(private val activity: MovieDetailActivity, private val rating: Int?,
    private val application: BaseApplication) {
    suspend fun save() {
        val contentRatingDao = DatabaseProvider.get(activity).contentRatingDao()
        // A null rating means removal; any non-null value, including 0, is stored as the star
        // count through an upsert, so a row with the same key is updated rather than added again.
        if (rating == null) {
            // Remover nota: deletar do banco
            contentRatingDao.deleteRating(
                application.profileId,
                application.serverKey,
                activity.streamId,
                "movie"
            )
        } else {
            // Salvar/atualizar nota
            contentRatingDao.upsertRatingImmediately(
                ContentRating(
                    profileId = application.profileId,
                    serverKey = application.serverKey,
                    contentId = activity.streamId,
                    contentType = "movie",
                    stars = rating
                )
            )
        }
    }
}
