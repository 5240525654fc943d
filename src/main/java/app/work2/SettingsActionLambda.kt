/*
 * Runs one of two settings actions chosen by mode: mode 0 starts a fetch task, and any other mode
 * refreshes the external player view. The untyped fields are cast differently per mode, so callers
 * must pass objects of the matching types or a ClassCastException is thrown.
 */
package app.work2

import android.content.SharedPreferences
import android.widget.TextView
import app.util.CollectionUtils
import app.util.ConfirmAction
import app.work.ItemSource
import app.work.TaskRunner
import com.lorvorio.g3player.ui.settings.SettingsActivity

class SettingsActionLambda(private val preferences: Any?, private val view: Any?, private val activity: Any?, private val extra: Any?, private val mode: Int) : ConfirmAction {
    override fun invoke() {
        when (mode) {
            0 -> startFetch()
            else -> {
                SettingsActivity.updateExternalPlayerView(preferences as SharedPreferences, view as TextView, extra as TextView, activity as SettingsActivity)
            }
        }
    }

    fun startFetch() {
        // In this mode, view must be a SourceHolder, activity a String, preferences an ItemSource
        // and extra a KeyConsumeListener.
        val task = FetchTimedContinuation(view as SourceHolder, activity as String, 2, CollectionUtils.itemsOf(preferences as ItemSource))
        TaskRunner(task, extra as KeyConsumeListener).run()
    }
}
