/*
 * Fetches an actor's photo in two IO-bound lookups, then hands it to the shared image loader. A
 * person id is found from profilePath, and then the photo path for that id. Only when both succeed
 * is a request queued for photoView.
 */
package app.detail

import android.widget.ImageView
import coil.transform.RoundedCornersTransformation
import coil.request.ImageRequest
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.api.TmdbService
import core.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActorPhotoLoader(
    private val photoView: ImageView,
    private val profilePath: String
) {
    suspend fun run() {
        val personId = withContext(Dispatchers.IO) {
            TmdbService.searchPersonId(profilePath)
        } ?: 0
        
        // A null id was mapped to 0 above, so a failed search and any non-positive id both end
        // here without touching the view.
        if (personId > 0) {
            val photoUrl = withContext(Dispatchers.IO) {
                TmdbService.fetchPersonPhoto(personId)
            }
            
            if (photoUrl != null && photoUrl.isNotEmpty()) {
                // The photo path is appended with no separator, so it must bring its own leading
                // slash.
                val fullUrl = "https://image.tmdb.org/t/p/w200$photoUrl"
                val imageLoader = ServiceLocator.getInstance(photoView.context)
                imageLoader.enqueue(
                    ImageRequest.Builder(photoView.context).apply {
                        data(fullUrl)
                        target(photoView)
                        crossfade(true)
                        transformations(RoundedCornersTransformation(8f))
                        placeholder(R.drawable.avatar_male)
                    }.build()
                )
            }
        }
    }
}
