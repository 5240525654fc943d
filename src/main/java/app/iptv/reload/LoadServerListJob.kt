/*
 * Fetches the account's server lists from a Retrofit API built on the given base URL, stores any
 * device key the response returns, then either fills the activity's server recycler with an
 * adapter or shows a toast when nothing came back. Only the network call moves to the IO
 * dispatcher; preference writes, the adapter and toasts stay on the caller's context, so execute
 * needs to be called from a main-thread coroutine.
 */
package app.iptv.reload

import android.content.SharedPreferences
import android.widget.Toast
import app.core.UiActionHandler
import app.invalidation.ClickAction
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.lists.ListsActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoadServerListJob(
    private val baseUrl: String,
    private val username: String,
    private val password: String,
    private val serverKey: String,
    private val activity: ListsActivity,
    private val prefs: SharedPreferences,
) {
    suspend fun execute() { loadServerList(baseUrl, username, password, serverKey, activity, prefs) }

    private suspend fun loadServerList(
        baseUrl: String,
        username: String,
        password: String,
        serverKey: String,
        activity: ListsActivity,
        prefs: SharedPreferences
    ) {
        try {
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl.trimEnd('/') + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val api = retrofit.create(G3Api::class.java)
            val deviceKey = withContext(Dispatchers.IO) {
                // Sends the stored device key, or null when none is saved yet, with fixed values;
                // the result named deviceKey is the whole response, carrying status and lists too.
                api.getServers(username, password, prefs.getString("device_key", null), "2.2.72", 132)
            }
            // Salva a device_key recebida
            if (!deviceKey.device_key.isNullOrEmpty())
                prefs.edit().putString("device_key", deviceKey.device_key).apply()

            // Dismissed before the status check so loading closes on both the filled and the empty
            // branch.
            ListsActivity.dismissLoading(activity)
            if (deviceKey.status == "ok" && !deviceKey.listas.isNullOrEmpty()) {
                // The first click callback refuses the list whose dns equals serverKey; the second
                // switches to any list, passing whether it is the active one as the last argument.
                activity.serverRecycler.adapter = ServerListAdapter(
                    deviceKey.listas,
                    serverKey,
                    UiActionHandler(5, activity),
                    { server: IptvServer ->
                        if (server.dns == serverKey) {
                            Toast.makeText(activity, "Esta lista já está ativa!", Toast.LENGTH_SHORT).show()
                        } else {
                            ListsActivity.switchList(activity, server, prefs, false)
                        }
                    },
                    { server: IptvServer ->
                        val isActive = server.dns == serverKey
                        ListsActivity.switchList(activity, server, prefs, isActive)
                    },
                    ClickAction(activity, prefs),
                    ServerActionHandler(activity)
                )
            } else {
                Toast.makeText(activity, "Nenhum servidor encontrado", Toast.LENGTH_SHORT).show()
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of landing in the
            // generic handler and showing the error toast.
            throw e
        } catch (e: Exception) {
            // Any other failure, such as a malformed base URL or a network error, closes loading
            // and asks the user to retry.
            ListsActivity.dismissLoading(activity)
            Toast.makeText(activity, "Não foi possível atualizar suas listas. Tente novamente.", Toast.LENGTH_SHORT).show()
        }
    }
}
