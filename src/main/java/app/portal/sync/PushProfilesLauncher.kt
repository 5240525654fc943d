/*
 * Launches a coroutine on the given scope that, on the IO dispatcher, fetches profiles from
 * PortalApi and posts them under a profiles key with the stored token.
 */
package app.portal.sync

import android.content.Context
import app.prefs.PreferencesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushProfilesLauncher(private val context: Context) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            // runCatching silently drops errors outside the POST, such as those from the fetch.
            runCatching {
                withContext(Dispatchers.IO) {
                    // Profiles are only pushed after they have been pulled at least once
                    if (!PreferencesProvider.Preferences.getPreferences(context).getBoolean("profiles_pulled_once", false)) return@withContext
                    // The fetch runs before the login check, so a logged-out user still fetches
                    // but posts nothing.
                    val profiles = PortalApi.fetchProfiles()
                    if (!PortalApi.isLoggedIn(context)) return@withContext
                    try {
                        PortalApi.httpPostJson(PortalApi.getProfilesUrl(), mapOf("profiles" to profiles), PortalApi.getToken(context))
                    } catch (e: Exception) {
                        android.util.Log.e("PortalSync", "pushProfiles: ${e.message}")
                    }
                }
            }
        }
    }
}
