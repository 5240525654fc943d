package app.settings.actions

import android.widget.TextView
import com.lorvorio.g3player.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Consulta a versao do servidor em Dispatchers.IO e mostra no TextView se ha
 * versao nova, se ja e a mais recente ou se a verificacao falhou.
 */
suspend fun SettingsActivity.checkUpdateCoroutine(versionStatus: TextView, version: String, baseUrl: String) {
    // The fetch runs on IO, and the TextView is updated after control returns to the caller's
    // dispatcher.
    val remoteVersion = withContext(Dispatchers.IO) {
        fetchAppVersionCoroutine(baseUrl, this@checkUpdateCoroutine)
    }
    versionStatus.text = when {
        // Versions are compared as plain text, so any non-empty different string is reported as
        // new.
        remoteVersion.isNotEmpty() && remoteVersion != version -> "Nova versão disponível: $remoteVersion"
        remoteVersion == version -> "Você já está na versão mais recente"
        else -> "Não foi possível verificar atualizações"
    }
}
