/*
 * Handles the confirm click of a removal dialog: deletes the server's progress, watched series and
 * favorites from the database on the IO dispatcher, and when the server is the one stored in
 * preferences also clears channels, categories and stored credentials. The work runs on the
 * activity's lifecycle scope, so it is cancelled with the activity, and loading is dismissed only
 * after the IO block finishes.
 */
package app.iptv.reload

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.status.AppHolder
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.lists.ListsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoveListClickListener(
    private val dialog: Dialog,
    private val activity: ListsActivity,
    private val server: IptvServer,
    private val serverKey: String,
    private val prefs: SharedPreferences
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        // Captured before the launch because the IO block later removes server_dns, and the branch
        // after it still needs the result.
        val isDefault = server.dns == (prefs.getString("server_dns", "") ?: "")
        activity.showLoading("Removendo Lista", "Apagando histórico e favoritos…")
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val db = AppHolder.current().database
                // These per-list deletes are keyed by serverKey rather than server.dns and run for
                // any removed list.
                db.progressDao().deleteProgress(serverKey)
                db.seriesWatchStateDao().deleteWatched(serverKey)
                db.favoriteDao().deleteFavorites(serverKey)
                // Only when the removed list is the stored one: clear notifications and the modal
                // rows for all three stream types, then drop the stored credentials of
                // the current server.
                if (isDefault) {
                    db.channelDao().deleteAll()
                    db.categoryDao().deleteByStreamType("live")
                    db.categoryDao().deleteByStreamType("movie")
                    db.categoryDao().deleteByStreamType("series")

                    prefs.edit()
                        .remove("server_dns")
                        .remove("server_user")
                        .remove("server_pass")
                        .remove("server_name")
                        .remove("server_vencimento")
                        .apply()

                }
            }
            // Back on the lifecycle scope's main dispatcher here, so touching the dialog and
            // toasts is allowed.
            ListsActivity.dismissLoading(activity)
            if (isDefault) {
                Toast.makeText(activity, "Lista removida. Selecione outra lista para continuar.", Toast.LENGTH_LONG).show()
                // Reloads the lists because the active list's credentials were just cleared.
                activity.loadLists()
            } else {
                Toast.makeText(activity, "Lista e dados removidos com sucesso.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
