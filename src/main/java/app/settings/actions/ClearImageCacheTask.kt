package app.settings.actions

import app.imagecache.ImageCacheHolder
import com.lorvorio.g3player.ui.settings.SettingsActivity
import core.ServiceLocator
import diskcache.DiskCache
import diskcache.DiskCacheImpl

/** Clears the image caches obtained from the ServiceLocator. */
internal class ClearImageCacheTask(private val activity: SettingsActivity) {

    suspend fun run() {
        // Any exception is swallowed. A failure in the first block therefore skips the DiskCache
        // step, and the caller never learns of it.
        try {
            // Clear the memory and disk caches of the image cache holder
            val loaderHolder = ServiceLocator.getInstance(activity).instance.value as? ImageCacheHolder
            loaderHolder?.let {
                it.memory.clear()
                it.disk.clear()
            }

            // Clear DiskCache
            val diskCache = ServiceLocator.getInstance(activity).diskCache.value as? DiskCache
            if (diskCache != null) {
                (diskCache as DiskCacheImpl).clear()
            }
        } catch (_: Exception) { }
    }
}
