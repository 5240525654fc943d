package app.detail

import app.core2.BaseApplication
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

class SeriesDetailAiLoader(private val app: BaseApplication, private val activity: SeriesDetailActivity) {
    /**
     * The cast throws ClassCastException unless the application is a G3App.
     */
    suspend fun run() = (app as G3App).settings.fetchAsync(
        activity.serverDns, activity.serverUser,
        activity.serverPass, activity.streamId
    )
}
