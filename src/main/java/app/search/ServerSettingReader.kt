/*
 * Reads one server setting from shared preferences, picked by index: 0 gives server_dns, 1 gives
 * server_pass, and any other value gives server_user. A missing or null value comes back as an
 * empty string.
 */
package app.search

import com.lorvorio.playercore.ui.search.SearchActivity
import app.prefs.PreferencesProvider

internal class ServerSettingReader(
    private val activity: SearchActivity,
    private val settingIndex: Int
) : () -> String {
    override operator fun invoke(): String {
        val prefs = PreferencesProvider
        return when (settingIndex) {
            0 -> prefs.sharedPreferences(activity).getString("server_dns", "") ?: ""
            1 -> prefs.sharedPreferences(activity).getString("server_pass", "") ?: ""
            else -> prefs.sharedPreferences(activity).getString("server_user", "") ?: ""
        }
    }
}
