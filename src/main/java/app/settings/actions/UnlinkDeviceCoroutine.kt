/*
 * Resets the app to an unactivated state from the settings screen and restarts it at the splash
 * activity. The steps run in order: backend notification, preference removal, database wipe,
 * toast, then a new task. Because the function suspends, it must be called from a coroutine, and
 * the network and database steps run on the IO dispatcher. A failing backend call or wipe is
 * caught, so neither stops the local reset or the restart.
 */
package app.settings.actions

import android.content.SharedPreferences
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.data.db.AppDatabase
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Unlinks the device: notifies the backend, clears the stored server and activation settings,
 * wipes the local database and restarts at the splash screen.
 */
suspend fun SettingsActivity.unlinkDevice(deviceKey: String?, prefs: SharedPreferences, sessionToken: String) {
    // With a null or empty device key the backend is not contacted, and only local state is
    // cleared.
    if (!deviceKey.isNullOrEmpty()) {
        try {
            // Best-effort notify backend.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // A Retrofit client is built just for this call. trimEnd followed by "/" leaves
                // the base URL ending in exactly one slash, which Retrofit requires.
                Retrofit.Builder()
                    .baseUrl("https://panel.example".trimEnd('/') + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(G3Api::class.java)
                    .cancelActivation(sessionToken, deviceKey)
            }
        } catch (_: Exception) { /* proceed anyway */ }
    }
    // Clear local config
    prefs.edit()
        .remove("server_dns").remove("server_user").remove("server_pass")
        .remove("server_name").remove("server_saudacao").remove("server_plano")
        .remove("server_vencimento").remove("device_key").remove("activation_session_token")
        .remove("last_loaded_dns").remove("last_loaded_user").remove("last_loaded_at")
        .putBoolean("activation_waiting", false).putBoolean("terms_accepted", false)
        .apply()
    // Wipe local DB
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            // Room's clearAllTables deletes every row and rejects calls from the main thread,
            // which is why it runs inside the IO context.
            AppDatabase.getInstance(this@unlinkDevice)
                .clearAllTables()
        } catch (_: Exception) {}
    }
    this.showToast("Aparelho desvinculado. Informe o novo código de ativação.")
    // NEW_TASK together with CLEAR_TASK drops the existing back stack, and finish closes this
    // activity, so Back cannot return to settings.
    val intent = android.content.Intent(this, com.lorvorio.g3player.ui.splash.SplashActivity::class.java)
        .apply { addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK) }
    startActivity(intent)
    finish()
}
