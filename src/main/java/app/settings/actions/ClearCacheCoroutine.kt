package app.settings.actions

import com.lorvorio.g3player.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the image caches on the IO dispatcher, then shows a toast.
 */
internal class ClearCacheCoroutine(private val activity: SettingsActivity) {
    suspend fun run() {
        // Clearing runs on IO. The toast follows on the caller's context once clearing returns.
        withContext(Dispatchers.IO) {
            ClearImageCacheTask(activity).run()
        }
        // The toast is shown even if clearing failed, because ClearImageCacheTask swallows
        // exceptions.
        activity.showToast("Cache de imagens limpo! Reinicie o app.")
    }
}
