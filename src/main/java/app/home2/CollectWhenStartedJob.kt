/*
 * Runs the periodic sync only while the activity is started, cancelling it on stop and relaunching
 * it on the next start.
 */
package app.home2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorvorio.g3player.ui.home.HomeActivity

suspend fun collectWhenStartedJob(activity: HomeActivity) {
    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        periodicSyncJob(activity)
    }
}
