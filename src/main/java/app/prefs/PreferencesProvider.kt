package app.prefs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.core2.BaseApplication
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's one preferences file (named by AppConfig.prefsName, kept in AppHelper.prefsName), the
 * splash's access check, the activation QR code and the in-app update check.
 */
class PreferencesProvider {

    /**
     * The splash asks this before it calls the panel. The panel knows the device only by the id
     * that DeviceIds keeps ("G-xx-xx-xx-xx"), so access needs an id that its validator accepts.
     */
    fun isAccessAllowed(activity: Activity): Boolean {
        val deviceId = DeviceIds.getDeviceId(activity)
        return DeviceIds.validator.matches(deviceId)
    }

    /** A black on white QR code of [data], [sizePx] square. */
    fun generateQr(data: String, sizePx: Int): Bitmap {
        val hints = mapOf(EncodeHintType.MARGIN to 1, EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Asks the panel for the newest version. A newer one than this build shows the update dialog,
     * unless it is optional and the user chose "Lembrar depois" for that version. Returns the
     * dialog's result, or null when there is nothing to show or the panel can't be reached.
     */
    suspend fun checkForUpdate(activity: AppCompatActivity): Any? {
        val prefs = get(activity)
        val skipKey = "update_skipped_version"
        val response = try {
            withContext(Dispatchers.IO) {
                FetchAppVersionLambda(activity.application as BaseApplication, prefs.getString("painel_name", "demo") ?: "demo")()
            }
        } catch (e: Exception) {
            Log.w("G3Update", "Falha ao verificar versão", e)
            return null
        }
        @Suppress("DEPRECATION")
        val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        if (!response.success || response.version_code <= current) return null
        if (response.is_mandatory != 1 && prefs.getInt(skipKey, 0) == response.version_code) return null
        val deferred = CompletableDeferred<Any?>()
        withContext(Dispatchers.Main) { UpdateDialogLambda(activity, response, deferred)() }
        return deferred.await()
    }

    /** The same preferences file under the names that the callers use. */
    object Preferences {
        @JvmStatic fun get(context: Context): SharedPreferences = PreferencesProvider.get(context)
        @JvmStatic fun getPreferences(context: Context) = get(context)
        @JvmStatic fun getPrefs(context: Context) = get(context)
        @JvmStatic fun prefs(context: Context) = get(context)
        @JvmStatic fun of(context: Context) = get(context)
        @JvmStatic fun sharedPrefs(context: Context) = get(context)
        @JvmStatic fun sharedPreferences(context: Context) = get(context)
        @JvmStatic fun preferencesFor(context: Context) = get(context)
    }

    companion object {
        @JvmField val instance = PreferencesProvider()

        /** The preferences file name; set by BaseApplication from AppConfig.prefsName. */
        @JvmStatic var plainName: String
            get() = AppHelper.prefsName
            set(value) { AppHelper.prefsName = value }

        @JvmStatic fun get(context: Context): SharedPreferences =
            context.getSharedPreferences(plainName, Context.MODE_PRIVATE)
        @JvmStatic fun getPrefs(context: Context) = get(context)
        @JvmStatic fun getPreferences(context: Context) = get(context)
        @JvmStatic fun preferences(context: Context) = get(context)
        @JvmStatic fun prefs(context: Context) = get(context)
        @JvmStatic fun sharedPreferences(context: Context) = get(context)
        @JvmStatic fun forContext(context: Context) = get(context)
        @JvmStatic fun preferencesFor(context: Context) = get(context)
    }
}
