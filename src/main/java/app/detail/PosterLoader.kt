/*
 * Looks up a person id from the given path, fetches that person's photo path, and loads the photo
 * into the image view with Coil, rounded and crossfaded, with the male avatar as placeholder. Both
 * lookups run on IO, and nothing is loaded when no id or photo is found.
 */
package app.detail

import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.lorvorio.g3player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PosterLoader(photoView: ImageView, posterPath: String) {
    // A null id becomes 0, which skips the photo lookup.
    val personId = withContext(Dispatchers.IO) { searchPersonId(posterPath) } ?: 0
    if (personId > 0) {
        val photoPath = withContext(Dispatchers.IO) { fetchPersonPhoto(personId) }
        if (!photoPath.isNullOrEmpty()) {
            val fullPhotoUrl = "https://image.tmdb.org/t/p/w200$photoPath"

            val imageLoader = Coil.imageLoader(photoView.context)
            val requestBuilder = ImageRequest.Builder(photoView.context)
            requestBuilder.data(fullPhotoUrl)
            requestBuilder.target(photoView)
            requestBuilder.crossfade(true)
            requestBuilder.transformations(RoundedCornersTransformation(8f)) // Köşeleri hafif yuvarlat
            requestBuilder.placeholder(R.drawable.avatar_male)
            imageLoader.enqueue(requestBuilder.build())
        }
    }
}
