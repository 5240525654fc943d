/*
 * Shows a loading dialog on the UI thread, then runs the content sync for the server's address,
 * user and password on the IO dispatcher, suspending the caller until the sync returns.
 */
package app.iptv.reload

import app.repository.ContentFetcher
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.lists.ListsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadChannelsJob(
    private val activity: ListsActivity,
    private val server: IptvServer
) {
    suspend fun execute() = onEnterApp(server, activity)

    private suspend fun onEnterApp(server: IptvServer, activity: ListsActivity) = run {
        // runOnUiThread runs at once on the main thread and posts otherwise; this job never
        // dismisses the dialog itself.
        activity.runOnUiThread { activity.showLoading("Baixando Lista", "Baixando canais e conteúdo…") }
        withContext(Dispatchers.IO) {
            ContentFetcher.instance.syncServer(server.dns, server.usuario, server.senha)
        }
    }
}
