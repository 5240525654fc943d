/*
 * Reads one saved server setting by index: 0 the address, 1 the password, any other the user; a
 * missing or null value yields an empty string.
 */
package app.adapters

import com.lorvorio.playercore.ui.history.HistoryActivity
import app.prefs.PreferencesProvider

class ServerSettingAccessor(
    private val activity: HistoryActivity,
    private val index: Int
) : () -> String {
    override operator fun invoke(): String {
        val sp = PreferencesProvider.sharedPreferences(activity)
        return when (index) {
            0 -> sp.getString("server_dns", "") ?: ""
            1 -> sp.getString("server_pass", "") ?: ""
            else -> sp.getString("server_user", "") ?: ""
        }
    }
}
