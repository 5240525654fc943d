/*
 * Fetches the server list from the configured panel and shows it in the activity. load reads the
 * base URL and panel name from preferences, gets the device id on the IO dispatcher, builds a
 * Retrofit G3Api client and calls getServers on IO with the stored device key. Any non-empty
 * device_key in the reply is saved for the next call. Work then resumes in the caller's context to
 * hide the loading bar and fill the adapter or show a toast, so load should run in a main-thread
 * coroutine.
 */
package app.servers2

import android.view.View
import android.widget.Toast
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.ui.servers.ServerListActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServerListLoader(private val activity: ServerListActivity) {

    suspend fun load() {
        try {
            val prefs = PreferencesProvider.Preferences.sharedPreferences(activity)
            val baseUrl = (prefs.getString("base_url", "https://panel.example") ?: "https://panel.example").trimEnd('/')
            val appName = prefs.getString("painel_name", "demo") ?: "demo"

            val serverKey = withContext(Dispatchers.IO) { DeviceIds.getDeviceId(activity) }

            val api = Retrofit.Builder()
                .baseUrl("$baseUrl/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(G3Api::class.java)

            val response = withContext(Dispatchers.IO) {
                val storedDeviceKey = prefs.getString("device_key", null)
                api.getServers(
                    appName,
                    serverKey,
                    storedDeviceKey,
                    "2.2.72",
                    132
                )
            }

            // A null or empty key in the reply leaves the previously stored key in place.
            if (!response.device_key.isNullOrEmpty()) {
                prefs.edit().putString("device_key", response.device_key).apply()
            }

            activity.loadingBar.visibility = View.GONE
            val filtered = response.listas.orEmpty()

            if (filtered.isNotEmpty()) {
                activity.serverAdapter.apply {
                    items.clear()
                    items.addAll(filtered)
                    notifyDataSetChanged()
                }
            } else {
                Toast.makeText(activity, "Nenhum serviço disponível.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation ends the coroutine instead of showing the error toast
            // below.
            throw e
        } catch (e: Exception) {
            // Any failure from the preferences, the device id or the request also clears the
            // loading bar.
            activity.loadingBar.visibility = View.GONE
            Toast.makeText(activity, "Não foi possível carregar a lista. Tente novamente.", Toast.LENGTH_SHORT).show()
        }
    }
}
