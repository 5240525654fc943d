package app.splash

import android.content.Context
import android.util.Log
import app.prefs.PreferencesProvider
import app.repository.ContentFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background catalogue refresh once the splash has opened the next screen. A refresh that saved
 * items is recorded as the last load of this server, as the splash does after its own load.
 */
class HomeAdapterCallback(
    private val dns: String,
    private val user: String,
    private val password: String,
    private val context: Context,
) {
    suspend fun run() {
        if (dns.isBlank() || user.isBlank()) return
        val saved = withContext(Dispatchers.IO) { ContentFetcher.instance.syncServer(dns, user, password) }
        Log.i("BackgroundSync", "catálogo em segundo plano: $saved itens")
        if (saved > 0) {
            PreferencesProvider.get(context).edit()
                .putString("last_loaded_dns", dns)
                .putString("last_loaded_user", user)
                .putLong("last_loaded_at", System.currentTimeMillis())
                .apply()
        }
    }
}
