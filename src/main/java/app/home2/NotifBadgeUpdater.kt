package app.home2

import android.view.View
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.text.StringUtils

// Badge de notificaciones: cuenta del servidor (0 si el token está vacío o la consulta falla) más baseCount;
// el texto es "99+" por encima de 99 y el badge se oculta si el total no es positivo.
internal suspend fun NotifBadgeUpdater(activity: HomeActivity, baseCount: Int) {
    val intValue: Int = try {
        val credentials = HomeActivity.getNotifCredentials(activity)
        val userId = credentials.first
        val token = credentials.second
        // A blank token skips the network call and counts as 0.
        if (StringUtils.isBlank(token)) {
            0
        } else {
            withContext(Dispatchers.IO) { NotifCountFetcher(activity, userId, token) }
        }
    } catch (e: Exception) {
        // Any failure, including reading the credentials, falls back to 0, so only baseCount
        // remains.
        0
    }
    val i = intValue + baseCount
    if (i > 0) {
        // A server count of 95 plus a baseCount of 7 is 102, which is shown as "99+".
        activity.notificationBadge.text = if (i > 99) "99+" else i.toString()
        activity.notificationBadge.visibility = View.VISIBLE
    } else {
        activity.notificationBadge.visibility = View.GONE
    }
}
