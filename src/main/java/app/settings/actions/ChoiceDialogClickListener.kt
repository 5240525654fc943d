/*
 * Opens one of seven single-choice settings dialogs when its view is clicked, picked by the mode
 * given at construction. Each dialog lists labels and checks the item at selectedIndex.element,
 * which is read at click time. It hands the shared IntRef, prefs, values and value view to a
 * choice listener that acts on a tap. Modes 0 to 4 use SettingsChoiceListener with a per-mode code
 * and mode 5 uses LiveFormatListener. Any other mode opens the language dialog, the only one that
 * also sets up D-pad focus and key handling on its list.
 */
package app.settings.actions

import android.app.AlertDialog
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.settings.SettingsActivity
import app.dispatch2.DispatchRunnable
import kotlin.jvm.internal.Ref

/**
 * Click handlers that open the single-choice settings dialogs.
 */

/** Opens the single-choice dialog selected by [mode]. */
internal class ChoiceDialogClickListener(
    private val activity: SettingsActivity,
    private val labels: Array<String>,
    private val selectedIndex: Ref.IntRef,
    private val prefs: SharedPreferences,
    private val values: Array<String>,
    private val valueView: TextView,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each branch passes SettingsChoiceListener a code that differs from the mode itself; for
        // example, mode 0 passes 1 and mode 4 passes 0. Reordering branches or renumbering modes
        // must keep these pairs together.
        when (mode) {
            0 -> {
                val labels = labels
                val selectedIndex = selectedIndex
                val prefs = prefs
                val values = values
                val valueView = valueView
                // The IntRef itself goes to the listener, not its current value. Any index stored
                // through it is therefore the one checked the next time this dialog opens. Cancel
                // has a null listener, so it only dismisses the dialog.
                AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
                    .setTitle("Modo de Layout")
                    .setSingleChoiceItems(labels, selectedIndex.element, SettingsChoiceListener(selectedIndex, prefs, values, valueView, labels, 1))
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            1 -> {
                val labels = labels
                val selectedIndex = selectedIndex
                val prefs = prefs
                val values = values
                val valueView = valueView
                AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
                    .setTitle("Tipo de Dispositivo")
                    .setSingleChoiceItems(labels, selectedIndex.element, SettingsChoiceListener(selectedIndex, prefs, values, valueView, labels, 3))
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            2 -> {
                val labels = labels
                val selectedIndex = selectedIndex
                val prefs = prefs
                val values = values
                val valueView = valueView
                AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
                    .setTitle("Tamanho da Legenda")
                    .setSingleChoiceItems(labels, selectedIndex.element, SettingsChoiceListener(selectedIndex, prefs, values, valueView, labels, 4))
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            3 -> {
                val labels = labels
                val selectedIndex = selectedIndex
                val prefs = prefs
                val values = values
                val valueView = valueView
                AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
                    .setTitle("Cor da Legenda")
                    .setSingleChoiceItems(labels, selectedIndex.element, SettingsChoiceListener(selectedIndex, prefs, values, valueView, labels, 2))
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            4 -> {
                val labels = labels
                val selectedIndex = selectedIndex
                val prefs = prefs
                val values = values
                val valueView = valueView
                AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
                    .setTitle("Tamanho do Buffer")
                    .setSingleChoiceItems(labels, selectedIndex.element, SettingsChoiceListener(selectedIndex, prefs, values, valueView, labels, 0))
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            5 -> {
                val labels = labels
                val selectedIndex = selectedIndex
                val prefs = prefs
                val values = values
                val valueView = valueView
                AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
                    .setTitle("Formato Stream (TV Ao Vivo)")
                    .setSingleChoiceItems(labels, selectedIndex.element, LiveFormatListener(selectedIndex, prefs, values, valueView))
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            else -> {
                val labels = labels
                val selectedIndex = selectedIndex
                val prefs = prefs
                val values = values
                val valueView = valueView
            // Unlike the other branches, this one keeps the dialog that show() returns so that its
            // ListView can be reached once the dialog is built.
            val lb = AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
            lb.setTitle("Selecionar Idioma")
            lb.setSingleChoiceItems(labels, selectedIndex.element, LanguageSelectListener(selectedIndex, prefs, values, valueView, labels, activity))
            lb.setNegativeButton("Cancelar", null)
            // listView is read only after show(). The ?.let below skips all focus and key setup
            // when it is null.
            val dialog = lb.show()

            // D-pad: make the ListView and its items focusable.
            dialog.listView?.let { lv ->
                lv.isFocusable = true
                // Being focusable in touch mode too lets the list take focus even after the screen
                // has been touched.
                lv.isFocusableInTouchMode = true
                // With FOCUS_AFTER_DESCENDANTS, the rows are offered focus first, and the list
                // itself takes it only when no row accepts it.
                lv.descendantFocusability =
                    android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
                // Runs after layout with the current selection index
                lv.post(DispatchRunnable(19, lv, selectedIndex))

                // Key handling for the list inside the dialog
                lv.setOnKeyListener(DialogKeyListener(lv, dialog))
            }
            }
        }
    }
}
