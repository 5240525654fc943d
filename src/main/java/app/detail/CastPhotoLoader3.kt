/*
 * Fetches a cast member's photo path on the IO dispatcher. If a path comes back, Coil loads the
 * matching TMDB w200 image into the view with a crossfade, 8-pixel rounded corners and the
 * fallback resource as the placeholder. A null or empty path leaves the view untouched.
 */
package app.detail

import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.lorvorio.playercore.data.model.CastMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCastPhoto(
    photoView: ImageView,
    castMember: CastMember,
    fallbackRes: Int
) {
    val personPhoto = withContext(Dispatchers.IO) {
        fetchPersonPhoto(castMember)
    }

    if (!personPhoto.isNullOrEmpty()) {
        val imageUrl = "https://image.tmdb.org/t/p/w200$personPhoto"
        val loader = Coil.imageLoader(photoView.context)
        val request = ImageRequest.Builder(photoView.context)
            .data(imageUrl)
            .target(photoView)
            .crossfade(true)
            .transformations(RoundedCornersTransformation(8f))
            .placeholder(fallbackRes)
            .build()
        // Enqueue returns at once and the image arrives asynchronously.
        loader.enqueue(request)
    }
}
