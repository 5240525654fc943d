/*
 * Handles a pick in the settings choice dialogs, branching on mode. Mode 5, built by the secondary
 * constructor, reads a list of label and package pairs and either turns the external player off,
 * opens a store page for a download entry, or saves the chosen package and label; it calls
 * onChanged after saving. Modes 0 to 4 store the picked index in an IntRef, save values[which]
 * under a key chosen by mode and show the matching entry of a names array in a TextView.
 */
package app.settings.actions

import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.TextView
import com.lorvorio.g3player.ui.settings.SettingsActivity
import kotlin.jvm.internal.Ref

/**
 * Listener dos dialogos de escolha/lista da Settings: grava a opcao escolhida
 * nas preferencias e atualiza a tela.
 */
class SettingsChoiceListener(
    private val state: Any,
    private val prefs: SharedPreferences,
    private val values: Array<String>,
    private val host: Any,
    private val extra: Any,
    /** 5 = lista de player externo; 0-4 = listas de preferencia com TextView. */
    private val mode: Int
) : DialogInterface.OnClickListener {

    /**
     * Secondary constructor for the external player list: items become state, labels become
     * values, activity becomes host and onChanged becomes extra, with mode fixed at 5.
     */
    constructor(
        items: List<*>,
        prefs: SharedPreferences,
        onChanged: () -> Any?,
        activity: SettingsActivity,
        labels: Array<String>
    ) : this(items, prefs, labels, activity, onChanged, 5)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            5 -> {
                val actions = state as List<Pair<String, String>>
                val onChanged = extra as Function0<*>
                val activity = host as com.lorvorio.g3player.ui.settings.SettingsActivity
                // The second element of each pair is the literal disable, a download: prefix
                // followed by a package name, or a package name to save.
                val pkg = actions[which].second
                when {
                    pkg == "disable" -> {
                        // Disabling clears the package and name to empty strings as well as
                        // turning the flag off.
                        prefs.edit()
                            .putBoolean("external_player", false)
                            .putString("external_player_pkg", "")
                            .putString("external_player_name", "")
                            .apply()
                        onChanged()
                    }
                    pkg.startsWith("download:") -> {
                        val targetPkg = pkg.removePrefix("download:")
                        // Tries the market URI first; if starting it throws, for example because
                        // no app handles it, it opens the web store address for the same package.
                        try {
                            activity.startActivity(
                                android.content.Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    android.net.Uri.parse("market://details?id=$targetPkg")
                                )
                            )
                        } catch (e: Exception) {
                            activity.startActivity(
                                android.content.Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    android.net.Uri.parse("https://play.google.com/store/apps/details?id=$targetPkg")
                                )
                            )
                        }
                    }
                    else -> {
                        prefs.edit()
                            .putBoolean("external_player", true)
                            .putString("external_player_pkg", pkg)
                            .putString("external_player_name", values[which])
                            .apply()
                        onChanged()
                    }
                }
                dialog.dismiss()
            }
            else -> {
                val q = state as Ref.IntRef
                val tv = host as TextView
                val names = extra as Array<String>
                val prefKey: String
                val tvPrefix: String
                when (mode) {
                    // Mode picks the preference key. Only mode 0 (buffer_size) shows its label
                    // without the two-space prefix, and any mode outside 0 to 3 saves to
                    // subtitle_size.
                    0 -> { prefKey = "buffer_size"; tvPrefix = "" }
                    1 -> { prefKey = "layout_mode"; tvPrefix = "  " }
                    2 -> { prefKey = "subtitle_color"; tvPrefix = "  " }
                    3 -> { prefKey = "device_type"; tvPrefix = "  " }
                    else -> { prefKey = "subtitle_size"; tvPrefix = "  " }
                }
                q.element = which
                prefs.edit().putString(prefKey, values[which]).apply()
                tv.text = tvPrefix + names[which]
                dialog.dismiss()
            }
        }
    }
}
