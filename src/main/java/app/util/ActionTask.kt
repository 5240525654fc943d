/*
 * Runs one action chosen by kind, casting target and argument to the types that action needs. Kind
 * 0 returns a file, and every other kind returns Unit. A target or argument of the wrong type
 * fails with ClassCastException.
 */
package app.util

import android.app.Dialog
import android.content.Context
import app.home.HomeScreen
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.lifecycleScope
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.settings.actions.RestartAppCoroutine
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.data.db.AppDatabase
import kotlinx.coroutines.launch

class ActionTask(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val context = target as Context
                // Returns the preferences DataStore file named by argument, resolved against the
                // application context.
                return context.applicationContext.preferencesDataStoreFile(argument as String)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val source = target as ConstraintTracker<Any?>
                @Suppress("UNCHECKED_CAST")
                val listener = argument as ConstraintListener<Any?>
                // Stop tracking once the last listener is gone: the tracker does so itself when a
                // real removal empties its set.
                source.removeListener(listener)
            }
            2 -> {
                val dialog = target as Dialog
                // The dialog is dismissed only while showing, and the argument callback runs
                // afterward in either case.
                if (dialog.isShowing) dialog.dismiss()
                (argument as () -> Any?)()
            }
            3 -> {
                val settings = target as SettingsActivity
                // The restart runs in the settings activity's lifecycle scope and uses the
                // database passed as argument.
                settings.lifecycleScope.launch {
                    RestartAppCoroutine(settings, argument as AppDatabase).run()
                }
            }
            else -> {
                val screen = target as HomeScreen
                // getValue throws NoSuchElementException when no button is registered under the
                // argument key.
                val button = screen.buttons.getValue(argument as String)
                button.performClick()
            }
        }
        return Unit
    }
}
