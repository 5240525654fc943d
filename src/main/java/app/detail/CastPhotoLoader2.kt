/*
 * Looks up a cast member's profile image path on the IO dispatcher, then builds an image request
 * from it and submits it for the given view. defaultRes is passed to the request builder.
 */
package app.detail

import android.widget.ImageView
import com.lorvorio.playercore.data.model.CastMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCastPhoto(imageView: android.widget.ImageView, member: CastMember, defaultRes: Int) {
    val path = withContext(Dispatchers.IO) { loadProfilePath(member) }
    // A null or empty path returns early, so no request is made and the view keeps whatever it
    // already shows.
    if (path.isNullOrEmpty()) return
    val url = "https://image.tmdb.org/t/p/w200$path"
    val imageLoader = u2.a.a(imageView.context)
    val builder = e3.i_2(imageView.context)
    builder.c = url
    builder.f(imageView)
    builder.b(true)
    builder.g(h3.b_2(8f))
    builder.c(defaultRes)
    imageLoader.b(builder.a())
}
