package app.settings.actions

import com.lorvorio.g3player.ui.settings.SettingsActivity

/** Deletes every entry in the activity's cache directory. */
internal class DeleteCacheFilesTask(private val activity: SettingsActivity) {
    suspend fun run() {
        try {
            // listFiles returns null if the directory is missing or unreadable, and then nothing
            // is deleted.
            activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        } catch (_: Exception) { }
    }
}
