package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import app.repository.ContentFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sincroniza con el servidor usando dns, usuario y contraseña de la actividad, en IO, y devuelve el resultado.
internal suspend fun ProfileSyncCoroutine(activity: HomeActivity): Int {
    return withContext(Dispatchers.IO) {
        // The result is the number of items synced.
        ContentFetcher.instance.syncServer(
            activity.serverDns,
            activity.serverUser,
            activity.serverPass
        )
    }
}
