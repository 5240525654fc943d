package app.settings.actions

import com.lorvorio.g3player.ui.settings.SettingsActivity
import utils.CollectionUtils

/** Deletes every entry in the activity's cache directory. */
internal class DeleteCacheFilesTask(private val activity: SettingsActivity) {
    suspend fun run() {
        try {
            // listFiles returns null if the directory is missing or unreadable, and then nothing
            // is deleted.
            activity.cacheDir.listFiles()?.forEach { CollectionUtils.deleteSafely(it) }
        } catch (_: Exception) { }
    }
}
