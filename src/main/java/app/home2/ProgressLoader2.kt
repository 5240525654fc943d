package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.data.model.PlaybackProgress

// Lee, para el perfil y servidor actuales, la lista de continuar viendo y la lista asociada a s.
internal suspend fun ProgressLoader2(app: G3App, s: String): Pair<List<PlaybackProgress>, List<ContentRating>> {
    // Both queries use the same profile id and server key, so results come from one profile and
    // server.
    val b = app.database.progressDao().getContinueWatching(app.profileId, app.serverKey)
    val list = app.database.contentRatingDao().findRatings(app.profileId, app.serverKey, s)
    return Pair(b, list)
}
