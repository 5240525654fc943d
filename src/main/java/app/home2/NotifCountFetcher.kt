package app.home2

import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.ui.home.HomeActivity

// Pide al servidor el número de notificaciones del usuario (tipo "count").
internal suspend fun NotifCountFetcher(activity: HomeActivity, userId: String, token: String): Int {
    val api: G3Api = HomeActivity.buildApi(activity)
    // Failures propagate, and NotifBadgeUpdater turns them into 0.
    return api.getNotifCount(userId, token, "count").count
}
