package app.settings.actions

import android.content.Intent
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import com.lorvorio.playercore.data.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears all app data and restarts the application from the splash screen.
 * This is a complete data wipe + restart (not just a preferences reset).
 */
class RestartAppCoroutine(
    private val activity: SettingsActivity, private val database: AppDatabase
) {
    suspend fun run() {
        // Clear all data via the shared ClearDataCoroutine
        withContext(Dispatchers.IO) {
            // The wipe's Boolean result is ignored, so the restart happens even if clearing
            // failed. Dispatchers.IO keeps database and file deletes off the caller's thread.
            ClearDataCoroutine(activity, database).run()
        }
        // Restart app from splash
        val intent = Intent(activity, SplashActivity::class.java).apply {
            // Clearing the task starts splash with no screen from before the wipe left behind it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
