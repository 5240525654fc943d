package app.settings.actions

import com.lorvorio.g3player.ui.settings.SettingsActivity
import core.ServiceLocator

/** Clears the image caches obtained from the ServiceLocator. */
internal class ClearImageCacheTask(private val activity: SettingsActivity) {

    suspend fun run() {
        // Any exception is swallowed. A failure in the first block therefore skips the DiskCache
        // step, and the caller never learns of it.
        try {
            // Clear the memory and disk caches of the image cache holder
            ServiceLocator.getInstance(activity).memoryCache?.clear()
            ServiceLocator.getInstance(activity).diskCache?.clear()
        } catch (_: Exception) { }
    }
}
