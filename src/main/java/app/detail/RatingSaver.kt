/*
 * Saves or removes a movie rating by writing it on the IO dispatcher, updating the activity's
 * rating and button, then recording watched state and the channel rating before showing a message.
 */
package app.detail

import app.base.showMessage
import app.core2.BaseApplication
import app.status.AppHolder
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RatingSaver(
    private val activity: MovieDetailActivity,
    private val rating: Int?,
) {
    suspend fun save() {
        val app = AppHolder.instance()
        withContext(Dispatchers.IO) {
            MovieRatingSaver(activity, rating, app).save()
        }
        // These updates run on the caller's context between IO steps, so the button shows the new
        // rating before the later saves finish.
        activity.userRating = rating
        activity.updateRatingButton()
        withContext(Dispatchers.IO) {
            MovieWatchedSaver(activity, rating).save()
        }
        withContext(Dispatchers.IO) {
            ChannelLoader(activity, rating).load()
        }
        val text = if (rating == null) "Avaliação removida" else "Sua nota foi salva"
        activity.showMessage(text)
    }
}
