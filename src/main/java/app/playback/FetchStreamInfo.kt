package app.playback

import app.core2.BaseApplication
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.ui.player.PlayerActivity

/**
 * The cast requires the application to be a G3App.
 */
internal object FetchStreamInfo {
    /** Busca dados da série para montar a lista de episódios. */
    suspend fun fetch(activity: PlayerActivity) =
        app.repository.getSeriesInfo(activity.serverDns, activity.serverUser, activity.serverPass, activity.resumeSeriesId)
}
