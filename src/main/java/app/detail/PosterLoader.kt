package app.detail

import android.widget.ImageView
import com.lorvorio.g3player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PosterLoader(photoView: ImageView, posterPath: String) {
    // A null search result becomes 0, so a missing or non-positive id skips the photo lookup.
    val personId = withContext(Dispatchers.IO) { PersonIdSearcher(posterPath) } ?: 0
    if (personId > 0) {
        val photoPath = withContext(Dispatchers.IO) { PersonPhotoFetcher(personId) }
        // A null or empty path leaves the view unchanged; the path is appended right after "w200".
        if (!photoPath.isNullOrEmpty()) {
            val fullPhotoUrl = "https://image.tmdb.org/t/p/w200$photoPath"

            val imageLoader = u2.a.a(photoView.context)
            val requestBuilder = e3.i_2(photoView.context)
            requestBuilder.c = fullPhotoUrl
            requestBuilder.f(photoView)
            requestBuilder.b(true)
            requestBuilder.g(h3.b_2(8f)) // Köşeleri hafif yuvarlat
            requestBuilder.c(R.drawable.avatar_male)
            imageLoader.b(requestBuilder.a())
        }
    }
}
