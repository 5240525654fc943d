/*
 * Sets up process-wide state at startup. Before onCreate, attachBaseContext wraps the context in
 * the saved language. onCreate then opens the database and sorts the device into phone, other or
 * TV from its features and build strings, storing RAM and low-end flags in AppFlags. It also
 * creates the notification channel, tags Crashlytics, schedules the notification poll and loads
 * the background image. The instance keeps the current profile and channel, and the companion
 * exposes the running instance and hides system bars on TV devices.
 */
package app.core2

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.view.View
import android.app.NotificationChannel
import android.view.WindowInsets
import android.view.WindowInsetsController

import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import app.prefs.AppHelper
import app.prefs.DeviceIds
import app.prefs.AppFlags
import app.prefs.DeviceType
import app.prefs.PreferencesProvider
import app.status.AppHolder

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.Profile

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorvorio.playercore.worker.NotifPollWorker

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseApplication : Application(), Configuration.Provider {

    /** WorkManager starts on demand with the default configuration (the "notif_poll" work below). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope,
     * and work launched here runs on the IO dispatcher by default.
     */
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + PlaybackSaveErrorHandler(CoroutineExceptionHandler.Key)
    )
    val appMutex = Mutex()

    /**
     * Volatile so a job assigned on one thread is seen by readers on other threads, including
     * readers that go through initJob.
     */
    @Volatile
    var appJob: Job? = null

    lateinit var database: AppDatabase

    @JvmField
    var retryCount = 0

    var currentProfile: Profile? = null
    var currentChannel: Channel? = null
    var backgroundBitmap: Bitmap? = null
        private set

    /**
     * Falls back to 0 when no profile is set. The profile, activeProfile, activeProfileId and
     * currentProfileId() members all read the same currentProfile.
     */
    val profileId: Int get() = currentProfile?.id ?: 0
    val profile: Profile? get() = currentProfile
    val activeProfile: Profile? get() = currentProfile
    val activeProfileId: Int get() = profileId
    val initJob: Job? get() = appJob
    val serverDns: String get() = PreferencesProvider.get(this).getString("server_dns", "") ?: ""

    fun setActiveProfile(profile: Profile?) {
        currentProfile = profile
    }

    fun currentProfileId(): Int = profileId

    /** Forgets the reseller and its list, so the next start asks for a code again. */
    fun resellerClear() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so readers in this process see the cleared values immediately.
        PreferencesProvider.get(this).edit()
            .remove("painel_name").remove("device_key").remove("activation_session_token")
            .remove("server_dns").remove("server_user").remove("server_pass").remove("server_name")
            .remove("server_saudacao").remove("server_plano").remove("server_vencimento")
            .putBoolean("activation_waiting", false).putBoolean("terms_accepted", false)
            .apply()
    }

    /** The IPTV account that progress and counts belong to: the server key. */
    fun accountId(): String = serverKey

    /**
     * Recomputed on every read from the saved server_dns and server_user, each taken as an empty
     * string when missing, so it follows resellerClear without caching.
     */
    val serverKey: String
        get() {
            val prefs = PreferencesProvider.getPreferences(this)
            return companion.buildServerKey(
                prefs.getString("server_dns", "") ?: "",
                prefs.getString("server_user", "") ?: ""
            )
        }

    /**
     * Runs before onCreate, so it sets AppHelper.prefsName itself before reading the language. The
     * cast means the concrete class must be a G3App, and final stops subclasses from skipping the
     * localized context.
     */
    final override fun attachBaseContext(context: Context) {
        AppHelper.prefsName = (this as G3App).stateStore.prefsName
        val language = AppHelper.getAppLanguage(context)
        val localizedContext = AppHelper.applyLocale(context, 0, language)
        super.attachBaseContext(localizedContext)
    }

    override fun onCreate() {
        super.onCreate()
        val app = this as G3App
        // Set first so every later preferences read in this method uses the store named by
        // stateStore.
        PreferencesProvider.plainName = app.stateStore.prefsName

        // getAppContainer throws until this is set, so it is assigned before the rest of startup
        // runs.
        instance = this
        database = AppDatabase.getInstance(this, app.stateStore.dbName)

        val activityManager = getSystemService("activity") as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // totalMem is in bytes, so AppFlags.timestamp holds MiB: a 2 GiB device gives 2147483648 /
        // 1048576 = 2048, which still counts as low end below.
        AppFlags.timestamp = memoryInfo.totalMem / 1048576

        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        val hardware = Build.HARDWARE.lowercase(Locale.ROOT)
        val model = Build.MODEL.lowercase(Locale.ROOT)

        AppFlags.checked = hardware.contains("amlogic") ||
            (manufacturer == "xiaomi" && model.contains("mitv"))

        val packageManager = packageManager
        // A device that reports no battery is likely a TV box
        val noBattery = try {
            val intent = registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
            // BATTERY_CHANGED is sticky, so a null receiver returns the last broadcast. A missing
            // intent or any exception counts as having a battery.
            intent != null && !intent.getBooleanExtra("present", true)
        } catch (_: Exception) {
            false
        }
        val hasLeanback = packageManager.hasSystemFeature("android.software.leanback")
        val hasTelevision = packageManager.hasSystemFeature("android.hardware.type.television")
        // Masks uiMode to its type bits and compares the result with the television type.
        val isTvUiMode = (resources.configuration.uiMode and 0xf) == 4
        val hasTouchscreen = packageManager.hasSystemFeature("android.hardware.touchscreen")
        val hasTelephony = packageManager.hasSystemFeature("android.hardware.telephony")
        val smallestWidthDp = resources.configuration.smallestScreenWidthDp
        val buildInfo = listOf(
            Build.HARDWARE, Build.BOARD, Build.DISPLAY, Build.PRODUCT,
            Build.MANUFACTURER, Build.DEVICE
        ).joinToString(" ") { it.orEmpty().lowercase(Locale.ROOT) }

        val tvBoxModels = listOf(
            "mitv", "mi stick", "shield", "mibox", "mi box", "chromecast", "mxq", "tx3",
            "tx6", "x96", "h96", "tvbox", "tv box"
        )
        val isTvBoxModel = tvBoxModels.any { model.contains(it) } || model.startsWith("aft")

        // Chipsets typically found in TV boxes, only checked on devices without telephony
        val isTvBoxChipset = !hasTelephony && listOf(
            "transpeed", "h313", "h616", "h618", "sun50iw9", "amlogic", "s905",
            "s912", "s922", "rk3228", "rk3229", "rk3318", "rk3328", "rk3528", "hi3798"
        ).any { buildInfo.contains(it) || model.contains(it) }

        // The device is TV unless every phone-like test passes: no leanback or television feature,
        // no TV ui mode, a touchscreen, no box model or chipset, and either telephony or a
        // battery.
        val deviceType = if (!hasLeanback && !hasTelevision && !isTvUiMode && hasTouchscreen &&
            !isTvBoxModel && !isTvBoxChipset && (hasTelephony || !noBattery)
        ) {
            // Only smallestScreenWidthDp from 1 to 599 with telephony gives CELULAR: a phone at
            // 411 dp qualifies, while a tablet with telephony at 800 dp, or a Wi-Fi tablet,
            // becomes OUTRO.
            if (hasTouchscreen && hasTelephony && smallestWidthDp in 1 until 600) {
                DeviceType.CELULAR
            } else {
                DeviceType.OUTRO
            }
        } else {
            DeviceType.TV
        }
        AppFlags.stage = deviceType
        AppFlags.active = deviceType == DeviceType.TV

        // Low end means at most 2048 MiB of RAM, the AppFlags.checked hardware, or a model
        // containing mi stick, mxq or htv, so a 4 GiB Amlogic box is still low end.
        val isLowEnd = AppFlags.timestamp <= 2048L || AppFlags.checked ||
            model.contains("mi stick") || model.contains("mxq") || model.contains("htv")
        AppFlags.enabled = isLowEnd

        val ram = AppFlags.timestamp
        val isTV = AppFlags.active
        val type = AppFlags.stage
        val isAmlogic = AppFlags.checked
        Log.i("DeviceProfile", "RAM=${ram}MB | lowEnd=$isLowEnd | TV=$isTV | tipo=$type | amlogic=$isAmlogic | model=$model")

        // Notification channels exist only from API 26. Creating a channel again with the same id
        // does not add a duplicate.
        if (Build.VERSION.SDK_INT >= 26) {
            val config = (AppHolder.getApp()).stateStore
            // The channel AppHelper.showNotification posts to.
            val channel = NotificationChannel(
                "g3player_notificacoes", "Notificações ${config.displayName}", NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = "Comunicados e avisos do seu ${config.displayName}"
            (app.getSystemService("notification") as NotificationManager).createNotificationChannel(channel)
        }

        // Failures are swallowed so Firebase cannot stop startup, but an early failure skips the
        // Crashlytics keys after it.
        try {
            // Already done by the manifest's FirebaseInitProvider where the host runs providers (Robolectric doesn't).
            FirebaseApp.initializeApp(app)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setUserId(DeviceIds.getDeviceId(app))
            crashlytics.setCustomKey("device_model", Build.MODEL)
            crashlytics.setCustomKey("is_tv", AppFlags.active)
            crashlytics.setCustomKey("is_low_end", AppFlags.enabled)
        } catch (_: Exception) {
        }

        // 15 minutes is the shortest period WorkManager allows. The unique name with UPDATE makes
        // each launch update the existing notif_poll work instead of adding another.
        val pollRequest = PeriodicWorkRequest.Builder(NotifPollWorker::class.java, 15, TimeUnit.MINUTES).build()
        WorkManager.getInstance(app).enqueueUniquePeriodicWork("notif_poll", ExistingPeriodicWorkPolicy.UPDATE, pollRequest)

        // Decoded once per process. A missing asset leaves null, and decodeStream also returns
        // null for data it cannot decode.
        backgroundBitmap = try {
            assets.open("fundo.jpg").use { BitmapFactory.decodeStream(it) }
        } catch (_: Exception) {
            null
        }
        registerActivityLifecycleCallbacks(BackgroundActivityCallbacks(this))
    }

    companion object {
        /**
         * getAppContainer reads this with !!, so calling it before onCreate throws. requireSetup
         * instead casts the context's application and throws if that is not a BaseApplication.
         */
        @JvmField
        var instance: BaseApplication? = null

        @JvmField
        val companion = AppHolder(12, 0)

        @JvmStatic fun buildServerUrl(host: String, user: String): String = companion.buildServerUrl(host, user)

        /** The running application (RecommendationRepository's name for it). */
        @JvmStatic fun getAppContainer(): BaseApplication = instance!!

        /** The application of a screen, for the setup actions (reseller code removal). */
        @JvmStatic fun requireSetup(context: Context): BaseApplication = context.applicationContext as BaseApplication

        @JvmStatic
        fun hideSystemBars(app: BaseApplication, activity: Activity) {
            // Acts only on TV devices or on an activity whose simple class name is exactly
            // PlayerActivity. Every other activity is left untouched.
            if (!AppFlags.active && activity::class.java.simpleName != "PlayerActivity") return
            try {
                val window = activity.window ?: return
                // From API 30 the insets controller hides both bar types and lets a swipe show
                // them briefly. Older versions set immersive-sticky flags on the decor view. Any
                // exception is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.run {
                        hide(WindowInsets.Type.statusBars())
                        hide(WindowInsets.Type.navigationBars())
                        systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                } else {
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
                }
            } catch (_: Exception) {}
        }
    }
}
