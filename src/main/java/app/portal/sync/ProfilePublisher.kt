package app.portal.sync

import android.content.Context
import android.util.Log
import app.prefs.PreferencesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Puxa os perfis vinculados; se vierem perfis, grava-os e devolve FetchedCount. Sem nenhum
 * vinculado, publica os perfis do aparelho no portal (Refreshed). Unchanged quando a busca
 * falha, não há perfis a publicar ou a publicação falha.
 */
class ProfilePublisher(private val context: Context) {

    suspend operator fun invoke(): Any {
        // A null result means the fetch failed. It returns Unchanged and leaves the pulled flag
        // unset.
        val list = withContext(Dispatchers.IO) { LinkedProfilesFetcher(context).fetch() }
            ?: return ContentState.Unchanged
        // This is set whenever the fetch answers, even with an empty list.
        PreferencesProvider.Preferences.prefs(context).edit().putBoolean("profiles_pulled_once", true).apply()

        // Linked profiles take precedence. The device's profiles are published only when none are
        // linked.
        if (list.isNotEmpty()) return FetchedCount(PortalApi.upsertAll(list))

        val profiles = PortalApi.fetchProfiles()
        if (profiles.isEmpty()) return ContentState.Unchanged
        val body = mapOf("profiles" to profiles)
        try {
            // Only a null response counts as failure. The response body is not checked.
            withContext(Dispatchers.IO) { PortalApi.httpPostJson(PortalApi.getProfilesUrl(), body, PortalApi.getToken(context)) }
                ?: return ContentState.Unchanged
        } catch (e: Exception) {
            Log.w("PortalSync", "publicar perfis: ${e.message}"); return ContentState.Unchanged
        }
        return ContentState.Refreshed
    }

}
