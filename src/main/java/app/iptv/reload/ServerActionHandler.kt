/*
 * Toggles whether the given key is the current profile's default server: clears it when already
 * default, otherwise saves it, then shows a toast and redraws the server list so rows reflect the
 * change.
 */
package app.iptv.reload

import android.widget.Toast
import app.prefs.AppHelper
import app.status.AppHolder
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.lists.ListsActivity

class ServerActionHandler(
    private val activity: ListsActivity
) : (IptvServer, String) -> Unit {
    override fun invoke(server: IptvServer, key: String) {
        val user = AppHolder.current().profileId
        val message = if (AppHelper.isDefaultServer(activity, user, key)) {
            AppHelper.clearDefaultServer(activity, user)
            // Only picks the message: more than one adapter item gives the ask-at-startup text,
            // and a missing adapter counts as zero items.
            if ((activity.serverRecycler.adapter?.itemCount ?: 0) > 1)
                "Vamos perguntar qual lista usar ao abrir o app"
            else
                "Lista padrão removida"
        } else {
            AppHelper.saveDefaultServer(activity, user, key)
            "Esta lista vai abrir sempre"
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        activity.serverRecycler.adapter?.notifyDataSetChanged()
    }
}
