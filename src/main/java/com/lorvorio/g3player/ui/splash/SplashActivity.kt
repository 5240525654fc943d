/*
 * Runs the app's first screen: it closes a duplicate launcher instance, removes the api_token
 * entry, shows the background, logo and status text with short entrance animations, preloads the
 * three main-menu card images through Coil, and then starts SplashLoader. On a first start the
 * onboarding runs first, and onActivityResult either closes the app or records the acceptance and
 * runs the same loadAccess lambda. The companion's pickServer and checkServers choose which saved
 * list to use and probe lists until one reports as healthy.
 */
package com.lorvorio.g3player.ui.splash

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.prefs.AppHelper
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.repository.ApiResult
import app.repository.Expired
import app.repository.ListHealthOk
import app.repository.Offline
import app.repository.ServerHealthCheck
import app.splash.SplashError
import app.splash.SplashLoader
import app.splash.SplashResult
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.onboarding.OnboardingActivity
import com.lorvorio.playercore.ui.LoadingStatusView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Primeira tela do app: valida o acesso do cliente (expiração + listas).
 */
class SplashActivity : BaseActivity() {

    companion object {
        const val REQUEST_ONBOARDING = 1004

        /**
         * Escolhe a lista a usar: a padrão do perfil atual, depois a que
         * corresponde ao servidor salvo e, por fim, a primeira da lista.
         */
        fun pickServer(
            activity: SplashActivity,
            list: List<IptvServer>,
            preferences: SharedPreferences
        ): IptvServer? {
            // Each step compares the string that AppHelper.resolveServerUrl builds from dns, m3u,
            // user and password, so a list matches only when its built key equals the saved one;
            // an empty list returns null at the end.
            val profileId = G3App.profileManager().currentProfileId()
            val profilePrefs = PreferencesProvider.Preferences.get(activity)
            // The key is stored per profile, and takeIf turns an empty stored value into null so
            // this step is skipped.
            val savedKey = profilePrefs.getString("default_server_profile_$profileId", null)
                ?.takeIf { it.isNotEmpty() }
            if (!savedKey.isNullOrEmpty()) {
                list.firstOrNull {
                    AppHelper.resolveServerUrl(it.dns, it.m3u, it.usuario, it.senha) == savedKey
                }?.let { return it }
            }

            val dns = preferences.getString("server_dns", "") ?: ""
            val user = preferences.getString("server_user", "") ?: ""
            val pass = preferences.getString("server_pass", "") ?: ""
            // Built with null for m3u, since the saved server is read only as DNS, user and
            // password.
            val currentKey = AppHelper.resolveServerUrl(dns, null, user, pass)
            if (!currentKey.isNullOrEmpty()) {
                list.firstOrNull {
                    AppHelper.resolveServerUrl(it.dns, it.m3u, it.usuario, it.senha) == currentKey
                }?.let { return it }
            }

            return list.firstOrNull()
        }

        /**
         * Verifica as listas do usuário até achar uma ativa. O erro
         * reportado é o da primeira lista verificada.
         */
        suspend fun checkServers(
            activity: SplashActivity,
            list: List<IptvServer>,
            server: IptvServer
        ): SplashResult {
            val offlineMessage = "O servidor da sua lista não está respondendo. Fale com o seu revendedor."
            var firstMessage: String? = null
            var firstError: SplashError? = null
            var anyOffline = false

            // As demais listas vêm primeiro; a lista escolhida é verificada por último
            val others = list.filterNot { it.dns == server.dns && it.usuario == server.usuario }
            for ((index, candidate) in (others + listOf(server)).withIndex()) {
                // Entries with a blank usuario are skipped without a check; if the entry at
                // position 0 is one of them, no first message is recorded and the fallbacks below
                // decide.
                if (candidate.usuario.isBlank()) continue
                // The check runs on Dispatchers.IO, and the first healthy list returns at once, so
                // later lists are not checked.
                val result: ApiResult = withContext(Dispatchers.IO) { ServerHealthCheck.check(candidate) }
                if (result is ListHealthOk) {
                    return SplashResult(candidate, null, null)
                }
                if (result is Expired) {
                    if (index == 0) {
                        firstMessage = result.message
                        firstError = SplashError.ACESSO_EXPIRADO
                    }
                    Log.w("AppSplash", "Lista '" + candidate.servidor + "' recusada: " + result.message)
                } else if (result is Offline) {
                    if (index == 0) {
                        firstMessage = offlineMessage
                        firstError = SplashError.SERVIDOR_INDISPONIVEL
                    }
                    Log.w("AppSplash", "Lista '" + candidate.servidor + "' (" + candidate.dns + ") fora do ar")
                    anyOffline = true
                }
            }

            // With no first message recorded, for example when every entry has a blank usuario,
            // any offline list selects the offline text and SERVIDOR_INDISPONIVEL; otherwise the
            // result reports an expired access.
            val message = firstMessage
                ?: if (anyOffline) offlineMessage else "Sua lista não está mais ativa. Fale com o seu revendedor."
            return SplashResult(
                null,
                message,
                firstError ?: if (anyOffline) SplashError.SERVIDOR_INDISPONIVEL else SplashError.ACESSO_EXPIRADO
            )
        }
    }

    /** Starts the access check; on the first start it waits for the onboarding's Aceitar. */
    private var loadAccess: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Se o app já está aberto e esta instância veio do lançador, fecha esta.
        if (!isTaskRoot) {
            val intent = getIntent()
            // Only an ACTION_MAIN intent with the launcher or leanback launcher category closes
            // this instance; other intents that reach a non-root instance carry on.
            if (intent?.action == Intent.ACTION_MAIN &&
                (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) ||
                    getIntent().hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))
            ) {
                finish()
                return
            }
        }

        val preferences = PreferencesProvider.Preferences.get(this)

        // Remove o token antigo, se existir
        if (preferences.contains("api_token")) {
            preferences.edit().remove("api_token").apply()
        }

        // Read once here and passed to SplashLoader, so the loader sees the value as it was at
        // this launch.
        val hasEverActivated = preferences.getBoolean("device_ever_activated", false)

        setContentView(R.layout.activity_splash)

        val splashBg = findViewById<ImageView>(R.id.splashBackground)
        try {
            val bgInput = assets.open("fundo.jpg")
            val bgBitmap = BitmapFactory.decodeStream(bgInput)
            bgInput.close()
            splashBg.setImageBitmap(bgBitmap)
        } catch (_: Exception) {
            // Mantém o fundo padrão
        }

        val splashLogo = findViewById<ImageView>(R.id.splashLogo)
        try {
            val logoInput = assets.open("logo.png")
            val logoBitmap = BitmapFactory.decodeStream(logoInput)
            logoInput.close()
            splashLogo.setImageBitmap(logoBitmap)
        } catch (_: Exception) {
            splashLogo.setImageResource(R.mipmap.ic_launcher)
        }

        val splashText = findViewById<LoadingStatusView>(R.id.splashText)
        // Cor de destaque do texto de status
        splashText.setAccentColor(Color.parseColor("#34D399"))
        val loadingProgress = findViewById<ProgressBar>(R.id.splashProgress)

        // Animação de entrada sutil — logo escala/fade + texto com delay
        splashLogo.scaleX = 0.92f
        splashLogo.scaleY = 0.92f
        splashLogo.alpha = 0f
        splashLogo.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(650)
            .setInterpolator(DecelerateInterpolator())
            .start()

        splashText.alpha = 0f
        splashText.animate()
            .alpha(1f)
            .setDuration(500)
            .setStartDelay(150)
            .start()

        val deviceId = DeviceIds.getDeviceId(this)
        val baseUrl = preferences.getString("base_url", "https://api.example") ?: "https://api.example"
        val edgeName = preferences.getString("painel_name", "demo") ?: "demo"

        // Pré-carrega as imagens dos cards do menu principal
        val menuImages = listOf(
            preferences.getString("card_live_image", "https://images.unsplash.com/photo-1601042879364-f3947d3f9c16?q=80&w=600&auto=format&fit=crop")
                ?: "https://images.unsplash.com/photo-1601042879364-f3947d3f9c16?q=80&w=600&auto=format&fit=crop",
            preferences.getString("card_movies_image", "https://images.unsplash.com/photo-1536440136628-849c177e76a1?q=80&w=600&auto=format&fit=crop")
                ?: "https://images.unsplash.com/photo-1536440136628-849c177e76a1?q=80&w=600&auto=format&fit=crop",
            preferences.getString("card_series_image", null)?.let { url ->
                if (url.isBlank() || url.contains("photo-1574375927938-d5a98e8ffe85")) R.drawable.series_cinematic else url
            } ?: R.drawable.series_cinematic
        )
        menuImages.forEach { url ->
            val request = ImageRequest.Builder(this)
                .data(url)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build()
            // Requests are only enqueued, with memory and disk caching on, and their results are
            // not awaited.
            Coil.imageLoader(this).enqueue(request)
        }

        // Assigned before either caller can run it; until then the field holds an empty lambda.
        loadAccess = {
            lifecycleScope.launch {
                SplashLoader(this@SplashActivity, baseUrl, preferences, deviceId, splashText, hasEverActivated, edgeName).load()
            }
        }
        // No primeiro início, o onboarding (boas-vindas e termos) vem antes da validação.
        if (preferences.getBoolean("onboarding_accepted", false)) loadAccess()
        else if (savedInstanceState == null) startActivityForResult(Intent(this, OnboardingActivity::class.java), REQUEST_ONBOARDING)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_ONBOARDING) return
        // Recusar (ou voltar) fecha o app; o aceite fica gravado e a validação segue.
        if (resultCode != RESULT_OK) {
            finish()
            return
        }
        // The acceptance is saved before loadAccess runs, so later starts skip the onboarding and
        // go straight to the check.
        PreferencesProvider.Preferences.get(this).edit().putBoolean("onboarding_accepted", true).apply()
        loadAccess()
    }

}
