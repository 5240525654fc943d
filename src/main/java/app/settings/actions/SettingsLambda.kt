/*
 * Serves the settings screen in three ways, depending on mode. Modes 0 and 1 return the activity's
 * seven menu entries and seven content sections as lists. Any other mode writes a fixed set of
 * default preferences and then refreshes the screen. Both lists use the same order, so index i of
 * the menu list matches index i of the section list.
 */
package app.settings.actions

import android.view.View
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.ui.settings.SettingsActivity

/**
 * Settings screen action.
 *
 *  - `mode == 0` → returns the seven left-menu TextViews.
 *  - `mode == 1` → returns the seven matching content sections.
 *  - other modes → restores the default settings and refreshes the screen.
 */
class SettingsLambda(
    private val activity: SettingsActivity,
    private val mode: Int,
) : () -> Any {

    override operator fun invoke(): Any = when (mode) {
        0 -> listOf<View>(
            activity.menuGeral,
            activity.menuReprodutor,
            activity.menuAparencia,
            activity.menuDados,
            activity.menuSeguranca,
            activity.menuSobre,
            activity.menuPortal,
        )
        1 -> listOf<View>(
            activity.sectionGeral,
            activity.sectionReprodutor,
            activity.sectionAparencia,
            activity.sectionDados,
            activity.sectionSeguranca,
            activity.sectionSobre,
            activity.sectionPortal,
        )
        else -> {
            // Only these twelve keys are overwritten; other keys in the same preferences are kept.
            val editor = PreferencesProvider.getPreferences(activity).edit()
            editor.putString("time_format", "24h")
            editor.putBoolean("auto_start", false)
            editor.putBoolean("nav_sounds", true)
            editor.putString("app_language", "pt_BR")
            editor.putBoolean("auto_quality", true)
            editor.putBoolean("external_player", false)
            // Buffer and subtitle sizes are written with putString, so reading them back with
            // getInt would throw a ClassCastException.
            editor.putString("buffer_size", "32")
            editor.putString("live_format", "ts")
            editor.putString("layout_mode", "grid")
            editor.putString("device_type", "auto")
            editor.putString("subtitle_size", "18")
            editor.putString("subtitle_color", "#FFFFFF")
            // apply updates the in-memory preferences at once and writes to disk later, so reads
            // made right after through the same SharedPreferences already see these defaults.
            editor.apply()
            activity.showToast("Configura\u00e7\u00f5es restauradas!")
            activity.refreshSettingsValues()
            activity.refreshSettingsToggles()
            activity.refreshSettingsLabels()
            // Returning Unit lets this branch satisfy the Any return type.
            Unit
        }
    }
}
