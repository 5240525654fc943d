/*
 * Sends a parental PIN hash and the activity's aux value as a form POST to a panel-specific
 * endpoint. The URL comes from stored prefs, falling back to the app state store. It returns true
 * only when the HTTP response is successful.
 */
package app.parental

import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.ui.parental.ParentalControlActivity
import java.util.Locale
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun savePinCoroutine(activity: ParentalControlActivity, pinHash: String): Boolean {
    return try {
        val configPrefs = activity.getPrefs()
        val baseUrlRaw = configPrefs.getString("base_url", (AppHolder.getApp() as G3App).stateStore.baseUrl)
        val baseUrl = (baseUrlRaw ?: (AppHolder.getApp() as G3App).stateStore.baseUrl).trimEnd('/')
        val panelName = activity.getPrefs().getString("painel_name", (AppHolder.getApp() as G3App).stateStore.panelName) ?: (AppHolder.getApp() as G3App).stateStore.panelName
        // Lowercased with Locale.ROOT so the query value does not change with the device language.
        val painelMin = panelName.lowercase(Locale.ROOT)
        val requestSender = "$baseUrl/api/api_definir_senha_parental.php?painel=$painelMin"
        val mac = activity.aux
        val body = FormBody.Builder()
            .add("mac", mac)
            .add("senha_hash", pinHash)
            .build()
        val request = Request.Builder()
            .url(requestSender)
            .post(body)
            .header("User-Agent", (AppHolder.getApp() as G3App).stateStore.userAgent)
            .build()
        // execute() blocks the calling thread until the response arrives, and use closes the
        // response once its status has been read.
        OkHttpClient().newCall(request).execute().use { it.isSuccessful }
    } catch (e: Exception) {
        false
    }
}
