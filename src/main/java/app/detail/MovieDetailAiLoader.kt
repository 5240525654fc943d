/*
 * Loads VOD info for the activity's stream on the IO dispatcher, using the server DNS, user and
 * password held by MovieDetailActivity; the cast throws unless the app is a G3App.
 */
package app.detail

import app.core2.BaseApplication
import app.repository.VodInfoLoader
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MovieDetailAiLoader(private val app: BaseApplication, private val activity: MovieDetailActivity) {
    suspend fun run() = (app as G3App).settings.let {
        withContext(Dispatchers.IO) {
            VodInfoLoader(activity.serverDns, activity.serverUser, activity.serverPass, activity.streamId)()
        }
    }
}
