package app.util

import android.app.Dialog
import android.content.Context
import app.home.HomeScreen
import app.lifecycle.scopeOf
import app.settings.actions.RestartAppCoroutine
import app.status.StatusController
import app.status.StatusListener
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.data.db.AppDatabase
import java.io.File
import kotlinx.coroutines.launch

class ActionTask(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?,
) : () -> Any {
    /**
     * The kind 0 branch returns a File; every other branch returns Unit.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val context = target as Context
                // Builds filesDir/datastore/<name>.preferences_pb under the application context,
                // not the passed context.
                return File(
                    context.applicationContext.filesDir,
                    "datastore/${(argument as ActivityLifecycleListener).name}.preferences_pb",
                )
            }
            1 -> {
                val source = (target as StatusController).source
                val listener = argument as StatusListener
                // Stop tracking once the last listener is gone
                synchronized(source.lock) {
                    // remove returns false for an unknown listener, so stopTracking runs only when
                    // a real removal empties the set.
                    if (source.listeners.remove(listener) && source.listeners.isEmpty()) {
                        source.stopTracking()
                    }
                }
            }
            2 -> {
                val dialog = target as Dialog
                // Dismisses only if showing, but the callback always runs.
                if (dialog.isShowing) dialog.dismiss()
                (argument as () -> Any?)()
            }
            3 -> {
                val settings = target as SettingsActivity
                // The restart runs in the activity's scope, so invoke returns before it finishes.
                settings.scopeOf().launch {
                    RestartAppCoroutine(settings, argument as AppDatabase).run()
                }
            }
            else -> {
                val screen = target as HomeScreen
                // getValue throws if no button has this key.
                val button = screen.buttons.getValue(argument as String)
                button.performClick()
            }
        }
        return Unit
    }
}
