/*
 * Runs the splash-screen startup sequence and sends the user to the next screen. It checks access,
 * fetches the server list, and stores the chosen server and panel settings in SharedPreferences.
 * For a server with a user it verifies the list and may switch to a working one, then decides
 * whether the cached catalog can be reused or a sync is needed. It ends on the activation,
 * list-unavailable, profile-selector or server-entry screen. load is the only entry point;
 * openNext and fallback are its two exits. serverRef and the count fields carry state between
 * load's steps.
 */
package app.splash

import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import background.BackgroundSync
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.activation.ActivationActivity
import com.lorvorio.g3player.ui.availability.ListUnavailableActivity
import com.lorvorio.g3player.ui.entry.ServerEntryActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import com.lorvorio.playercore.ui.LoadingStatusView
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import app.repository.ContentFetcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.prefs.PreferencesProvider
import app.prefs.NameSanitizer
import kotlin.jvm.internal.Ref

/**
 * Constructor values come from the splash activity, so nothing is read from the intent here; every
 * exit path starts another activity and finishes this one, except when access is refused.
 */
class SplashLoader(
    private val activity: SplashActivity,
    private val serverDns: String,
    private val preferences: SharedPreferences,
    private val deviceMac: String,
    private val statusView: LoadingStatusView,
    private val showExpiredMessage: Boolean,
    private val serverUser: String,
) {
    /**
     * This holds the selected server, which the check below may replace. It is passed as a Ref so
     * the catalog load reads whichever server is current.
     */
    private val serverRef = Ref.ObjectRef<IptvServer>()
    /**
     * 0 when the last successful sync was for the same dns and user as serverRef, else 1; set in
     * load and read only by the cache-reuse decision.
     */
    private var staleFlag = 0
    /**
     * 1 when more than 30 minutes have passed since the last successful sync.
     */
    private var forceFlag = 0
    /**
     * Row counts from the six cache reads in load; all six must be non-zero to reuse the cache,
     * and only the first three decide the offline fallback after a failed sync.
     */
    private var liveCount = 0
    private var movieCount = 0
    private var seriesCount = 0
    private var vodCount = 0
    private var extraCount = 0
    private var movieStreamCount = 0

    suspend fun load() {
        delay(650)
        // When access is refused the activity finishes without opening any other screen.
        if (!PreferencesProvider.instance.isAccessAllowed(activity)) {
            activity.finish()
            return
        }
        try {
            val api = Retrofit.Builder()
                .baseUrl(serverDns.trimEnd('/') + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(G3Api::class.java)

            val result = withContext(Dispatchers.IO) {
                fetchServers(api, serverUser, deviceMac, preferences)
            }

            // Any other status, or an empty or null list, falls to the else branch, which clears
            // the stored server and opens activation.
            if (result.status == "ok" && !result.listas.isNullOrEmpty()) {
                val selected = SplashActivity.pickServer(activity, result.listas, preferences)!!
                serverRef.element = selected

                // Only whether a user is present is logged, never the user name itself.
                val userState = if (selected.usuario?.isNotEmpty() == true) "OK" else "VAZIO"
                Log.i(
                    "G3Splash",
                    "Servidor recebido: dns='${selected.dns}' user=$userState " +
                        "lista_ativa=${selected.lista_ativa} vence=${selected.vencimento_sub}",
                )

                // All edits up to prefs.apply() go into one editor, so they are applied together;
                // the four API key entries are removed each time a list is received.
                val prefs = preferences.edit()
                    .putString("server_dns", selected.dns)
                    .putString("server_user", selected.usuario)
                    .putString("server_pass", selected.senha)
                    .putString("server_name", selected.servidor)
                    .putString("server_saudacao", result.saudacao ?: "")
                    .putString("server_plano", result.plano ?: "")
                    .putInt("server_notif_count", result.notificacoes_novas ?: 0)
                    .putString("server_vencimento", selected.vencimento_sub ?: "")
                    .putString("device_mac", deviceMac)
                    .remove("gemini_api_key")
                    .remove("openai_api_key")
                    .remove("deepseek_api_key")
                    .remove("hub_api_key")

                // A missing or empty device_key leaves any previously stored key in place.
                if (!result.device_key.isNullOrEmpty()) {
                    prefs.putString("device_key", result.device_key)
                }

                // A missing flag counts as enabled; 1 gives true, and any other number, for
                // example 0, gives false.
                prefs.putBoolean("ai_gemini_enabled", result.ai_gemini_enabled?.let { it == 1 } ?: true)
                prefs.putBoolean("ai_openai_enabled", result.ai_openai_enabled?.let { it == 1 } ?: true)
                prefs.putBoolean("ai_deepseek_enabled", result.ai_deepseek_enabled?.let { it == 1 } ?: true)

                // Three outcomes per card image: a set URL is stored, the literal "false" removes
                // the stored one, and null, blank or "0" leaves the stored value unchanged.
                if (result.card_live_image.isTruthy()) {
                    prefs.putString("card_live_image", result.card_live_image)
                } else if (result.card_live_image == "false") {
                    prefs.remove("card_live_image")
                }

                if (result.card_movies_image.isTruthy()) {
                    prefs.putString("card_movies_image", result.card_movies_image)
                } else if (result.card_movies_image == "false") {
                    prefs.remove("card_movies_image")
                }

                if (result.card_series_image.isTruthy()) {
                    prefs.putString("card_series_image", result.card_series_image)
                } else if (result.card_series_image == "false") {
                    prefs.remove("card_series_image")
                }

                prefs.apply()

                // Only a server with a non-empty user is checked; one without a user skips the
                // check and is marked activated further down instead.
                if (selected.usuario.length > 0) {
                    statusView.setText("Verificando sua lista…")
                    val checked = SplashActivity.checkServers(activity, result.listas, selected)
                    val working = checked.server
                    if (working == null) {
                        Log.w("G3Splash", "Nenhuma lista funcional: " + checked.reason)
                        // server_unavailable is true only for the SERVIDOR_INDISPONIVEL failure
                        // kind, and other failures show the screen with false.
                        val unavailable = checked.failure == SplashError.SERVIDOR_INDISPONIVEL
                        activity.startActivity(
                            Intent(activity, ListUnavailableActivity::class.java)
                                .putExtra("server_unavailable", unavailable)
                                .putExtra("can_choose_another", result.listas.size > 1)
                                .putExtra("server_name", selected.servidor)
                                .putExtra("reason", checked.reason),
                        )
                        activity.finish()
                        return
                    }

                    // Written only after a working list was found.
                    preferences.edit().putBoolean("device_ever_activated", true).apply()

                    // The chosen list is down: switch to the working one that the check returned
                    if (working.dns != selected.dns || working.usuario != selected.usuario) {
                        Log.i(
                            "G3Splash",
                            "Troca automática: '${selected.servidor}' fora do ar → '${working.servidor}'",
                        )
                        // Removing the last_loaded keys makes lastDns empty and lastAt 0 below, so
                        // both staleFlag and forceFlag become 1 and the new server is always
                        // synced.
                        preferences.edit()
                            .putString("server_dns", working.dns)
                            .putString("server_user", working.usuario)
                            .putString("server_pass", working.senha)
                            .putString("server_name", working.servidor)
                            .putString("server_vencimento", working.vencimento_sub ?: "")
                            .remove("last_loaded_dns")
                            .remove("last_loaded_user")
                            .remove("last_loaded_at")
                            .apply()
                        serverRef.element = working
                        statusView.setText("Trocando para " + NameSanitizer.sanitizeNameOrDefault(working.servidor) + "…")
                    }
                }
            } else {
                // terms_accepted is cleared along with the server data, and activation_waiting is
                // reset to false before the activation screen opens.
                preferences.edit()
                    .remove("server_dns")
                    .remove("server_user")
                    .remove("server_pass")
                    .remove("server_name")
                    .remove("server_saudacao")
                    .remove("server_plano")
                    .remove("server_vencimento")
                    .remove("terms_accepted")
                    .putBoolean("activation_waiting", false)
                    .apply()

                activity.startActivity(
                    Intent(activity, ActivationActivity::class.java)
                        .putExtra("show_expired_message", showExpiredMessage),
                )
                activity.finish()
                return
            }

            // Covers the case the check above skipped; serverRef is always set here because the
            // else branch returned.
            if (serverRef.element.usuario.length == 0) {
                preferences.edit().putBoolean("device_ever_activated", true).apply()
            }

            val lastDns = preferences.getString("last_loaded_dns", "") ?: ""
            val lastUser = preferences.getString("last_loaded_user", "") ?: ""
            val lastAt = preferences.getLong("last_loaded_at", 0L)
            // With no record lastAt is 0, so the difference is far above 1,800,000 ms and the
            // cache counts as stale; a sync 10 minutes ago gives 600,000 ms, which is not stale.
            val stale = System.currentTimeMillis() - lastAt > 30 * 60 * 1000L
            staleFlag = if (lastDns == serverRef.element.dns && lastUser == serverRef.element.usuario) 0 else 1
            forceFlag = if (stale) 1 else 0

            // The six cache reads run one after another on the IO dispatcher, and only their sizes
            // are kept.
            liveCount = withContext(Dispatchers.IO) { loadLiveEpg().size }
            movieCount = withContext(Dispatchers.IO) { loadMovieEpg().size }
            seriesCount = withContext(Dispatchers.IO) { loadSeriesEpg().size }
            vodCount = withContext(Dispatchers.IO) { loadLiveStreams() }
            extraCount = withContext(Dispatchers.IO) { loadSeriesStreams() }
            movieStreamCount = withContext(Dispatchers.IO) { loadMovieStreams() }

            // The cache is reused only when every table has data for the same server and it is recent
            val reuseCache = liveCount != 0 && movieCount != 0 && seriesCount != 0 && vodCount != 0 &&
                extraCount != 0 && movieStreamCount != 0 && staleFlag == 0 && forceFlag == 0

            if (reuseCache) {
                statusView.setText("Pronto!")
            } else {
                statusView.setText("Atualizando catálogo…")

                // runInterruptible interrupts the blocking sync if 90 seconds pass, and
                // withTimeoutOrNull then yields null instead of throwing.
                val loaded = withTimeoutOrNull(90_000) {
                    runInterruptible(Dispatchers.IO) {
                        ContentFetcher.getInstance().syncServer(serverRef.element.dns, serverRef.element.usuario, serverRef.element.senha)
                    }
                }

                // Only a sync that returns more than zero records the server and time, so a later
                // launch within 30 minutes can reuse the cache.
                if (loaded != null && loaded > 0) {
                    preferences.edit()
                        .putString("last_loaded_dns", serverRef.element.dns)
                        .putString("last_loaded_user", serverRef.element.usuario)
                        .putLong("last_loaded_at", System.currentTimeMillis())
                        .apply()
                    statusView.setText("Pronto!")
                } else if (liveCount > 0 || movieCount > 0 || seriesCount > 0) {
                    Log.w(
                        "G3Splash",
                        "Reload falhou — usando cache local (live=$liveCount movie=$movieCount series=$seriesCount)",
                    )
                    statusView.setText("Modo offline (catálogo em cache)")
                } else {
                    // With no sync and no cache there is nothing to show, so the user is sent to
                    // the unavailable screen.
                    activity.startActivity(
                        Intent(activity, ListUnavailableActivity::class.java)
                            .putExtra("server_unavailable", true)
                            .putExtra("can_choose_another", result.listas.size > 1)
                            .putExtra("server_name", serverRef.element.servidor)
                            .putExtra(
                                "reason",
                                "Não foi possível carregar sua lista agora. Pode ser uma instabilidade temporária no servidor.",
                            ),
                    )
                    activity.finish()
                    return
                }
            }

            // openNext starts the next screen, and this activity is finished at the end of load.
            openNext()
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation is not treated as a network failure and sent to
            // fallback.
            throw error
        } catch (error: Exception) {
            // Every other exception, from the request or the cache reads, goes to the offline
            // fallback; the activity is finished afterwards either way.
            fallback(error)
        }
        activity.finish()
    }

    private suspend fun fallback(error: Exception) {
        // With no stored server there is nothing to open offline, so activation is shown.
        if (preferences.getString("server_dns", null) == null) {
            activity.startActivity(Intent(activity, ActivationActivity::class.java))
            return
        }

        val liveCached = withContext(Dispatchers.IO) { loadLiveGuide().size }
        val movieCached = withContext(Dispatchers.IO) { loadMovieGuide().size }
        val seriesCached = withContext(Dispatchers.IO) { loadSeriesEpg().size }

        // The offline path needs at least one of the three cached sizes to be positive.
        if (liveCached <= 0 && movieCached <= 0 && seriesCached <= 0) {
            Log.w("G3Splash", "Sem cache e sem conexão", error)
            activity.startActivity(
                Intent(activity, ListUnavailableActivity::class.java)
                    .putExtra("server_unavailable", true)
                    .putExtra("can_choose_another", false)
                    .putExtra("server_name", preferences.getString("server_name", "") ?: "")
                    .putExtra(
                        "reason",
                        "Não foi possível conectar à sua lista agora. Tente novamente em alguns minutos.",
                    ),
            )
            return
        }

        statusView.setText("Sem conexão — abrindo em modo offline")
        // Keeps the offline message visible for 1.2 seconds before the next screen starts.
        delay(1200)

        val activeProfile = withContext(Dispatchers.IO) { refreshPriorityProfile() }
        // With a profile found, it is set active and its id stored, then the server entry screen
        // opens; otherwise the user picks a profile.
        if (activeProfile != null) {
            G3App.getInstance().setActiveProfile(activeProfile)
            preferences.edit().putInt("active_profile_id", activeProfile.id).apply()
            G3App.getInstance().appPreferences
            activity.startActivity(Intent(activity, ServerEntryActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, ProfileSelectorActivity::class.java))
        }
    }

    private suspend fun openNext() {
        val activeProfile = withContext(Dispatchers.IO) { loadPriorityProfile() }
        val applicationContext = activity.applicationContext
        // These are read back from preferences, which already hold the switched-to server when a
        // switch happened, because apply updates the in-memory values at once.
        val dns = preferences.getString("server_dns", null) ?: ""
        val user = preferences.getString("server_user", null) ?: ""
        val password = preferences.getString("server_pass", null) ?: ""

        // Launched on BackgroundSync's scope rather than awaited, so the next screen starts
        // without waiting for it.
        BackgroundSync.getInstance().scope.launch {
            HomeAdapterCallback(dns, user, password, applicationContext).run()
        }

        if (activeProfile != null) {
            G3App.getInstance().setActiveProfile(activeProfile)
            preferences.edit().putInt("active_profile_id", activeProfile.id).apply()
            G3App.getInstance().appPreferences
            activity.startActivity(Intent(activity, ServerEntryActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, ProfileSelectorActivity::class.java))
        }
    }
}

/** A panel flag or URL that is set: not blank and not "false" or "0". */
private fun String?.isTruthy(): Boolean = !isNullOrBlank() && this != "false" && this != "0"
