package background

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Process-wide scope for work that must outlive the screen that started it, such as the catalogue
 * refresh launched when the splash hands over.
 */
class BackgroundSync private constructor() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private val instance = BackgroundSync()

        @JvmStatic fun getInstance(): BackgroundSync = instance
    }
}
