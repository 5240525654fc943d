package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import app.repository.ContentFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sincroniza con el servidor usando dns, usuario y contraseña de la actividad, en IO, y devuelve el resultado.
internal suspend fun ProfileSyncCoroutine(activity: HomeActivity): Any {
    return withContext(Dispatchers.IO) {
        // The last argument is null, and the result is returned untyped as Any.
        ContentFetcher.instance.ServerSyncTask(
            activity.serverDns,
            activity.serverUser,
            activity.serverPass,
            null
        )
    }
}
