/*
 * Shows on the settings screen whether an external player is in use, in a badge and a name line.
 * run reads the on flag and the stored player name from the app preferences. When the player is on
 * and a package is set, an empty stored name is replaced by the installed app's label, read off
 * the main thread, and the badge is restyled. In every other case both views get fixed "off"
 * texts.
 */
package app.settings.actions

import android.widget.TextView
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the external player chosen in the dialog: the badge carries the stored name (or the
 * app's label, looked up on IO) when the player is on, "Desativado" otherwise.
 */
internal class DisplayExternalPlayerCoroutine(
    private val activity: SettingsActivity,
    private val pkg: String,
    private val badge: TextView,
    private val nameView: TextView
) {
    suspend fun run() {
        val prefs = PreferencesProvider.get(activity)
        val stored = prefs.getString("external_player_name", "") ?: ""
        if (prefs.getBoolean("external_player", false) && pkg.isNotEmpty()) {
            // A stored name wins, and the package manager is asked only when that name is empty. A
            // package that is not installed, or any other lookup error, gives an empty label
            // instead of failing run.
            val label = stored.ifEmpty {
                withContext(Dispatchers.IO) {
                    try {
                        val pm = activity.packageManager
                        pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString()
                    } catch (_: Exception) { "" }
                }
            }
            // An empty label still counts as on: the badge falls back to "Ativado" while the name
            // view is left blank.
            badge.text = label.ifEmpty { "Ativado" }
            badge.setTextColor(0xFF34D399.toInt())
            badge.backgroundTintList = null
            badge.background = activity.getDrawable(R.drawable.language_badge_bg)
            nameView.text = label
        } else {
            badge.text = "Desativado"
            badge.setTextColor(0xFF94A3B8.toInt())
            nameView.text = "Nenhum selecionado"
        }
    }
}
