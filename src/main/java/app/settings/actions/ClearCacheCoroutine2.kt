package app.settings.actions

import com.lorvorio.g3player.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Limpa o cache local em Dispatchers.IO e mostra a confirmacao.
 */
suspend fun SettingsActivity.clearCacheCoroutine2() {
    withContext(Dispatchers.IO) {
        DeleteCacheFilesTask(this@clearCacheCoroutine2).run()
    }
    // Runs only after the IO block returns, so the toast appears once deletion has finished.
    showToast("Cache local limpo. Isso não altera a lista nem corrige falhas temporárias do servidor.")
}
