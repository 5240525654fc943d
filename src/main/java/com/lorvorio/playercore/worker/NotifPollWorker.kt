/*
 * Polls the panel's notifications endpoint for the first page of ten and posts an Android
 * notification for each entry whose id is above the last stored id, then stores the highest id
 * seen. The request carries the device id and the saved credential, sent under the header name
 * taken from stateStore. Every path, including HTTP errors, bad JSON and thrown exceptions,
 * returns Result.success, so WorkManager never retries a failed poll.
 */
package com.lorvorio.playercore.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.lorvorio.g3player.G3App
import app.core2.BaseApplication
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import app.prefs.AppHelper
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider

/**
 * Worker (WorkManager) que consulta o painel para buscar notificações
 * novas e disparar a notificação nativa do Android.
 */
class NotifPollWorker(
    ctx: Context,
    params: WorkerParameters
) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val context = applicationContext
        val prefs   = PreferencesProvider.getPreferences(context)

        // Identificação do dispositivo e credencial salva
        val appPrefs   = BaseApplication.instance as G3App
        val macAddr    = DeviceIds.getDeviceId(context)
        val config     = appPrefs.stateStore
        val deviceAuth = prefs.getString(config.deviceAuthPrefKey, "") ?: ""

        // A missing credential key reads as blank through the empty default, so no request is made
        // at all.
        if (deviceAuth.isBlank()) {
            return Result.success() // termina silenciosamente sem credencial
        }

        val baseUrl     = prefs.getString("base_url", config.baseUrl) ?: config.baseUrl
        // The default of 0 treats every positive id as new on the first run.
        val lastShownId = prefs.getInt("notif_last_shown_id", 0)

        return try {
            val url  = URL("$baseUrl/api/notifications.php?page=1&per_page=10")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("X-Device-Mac", macAddr)
                setRequestProperty(config.deviceAuthHeader, deviceAuth)
                setRequestProperty("Accept", "application/json")
                connectTimeout = 10_000
                readTimeout    = 10_000
            }

            if (conn.responseCode != 200) {
                conn.disconnect()
                return Result.success() // falha silenciosa
            }

            // The finally disconnects even when reading fails; that exception then falls through
            // to the outer catch.
            val raw  = try {
                conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                conn.disconnect()
            }

            val json = JSONObject(raw)
            if (!json.optBoolean("success", false)) {
                return Result.success()
            }

            val arr  = json.optJSONArray("notifications") ?: return Result.success()
            var newMaxId = lastShownId

            // Array order does not matter: with lastShownId 5 and ids 9, 3, 7, items 9 and 7 are
            // shown and newMaxId ends at 9.
            for (i in 0 until arr.length()) {
                val n   = arr.getJSONObject(i)
                val id  = n.optInt("id", 0)

                if (id > lastShownId) {
                    // optString falls back to displayName only when the key is absent.
                    val title = n.optString("titulo", config.displayName)
                    val body  = n.optString("mensagem", "")

                    if (!title.isBlank() && !body.isBlank()) {
                        // Exibe a notificação nativa do Android
                        AppHelper.showNotification(context, id, title, body)
                    }

                    // Entries skipped for a blank title or body still raise newMaxId, so they are
                    // not considered again.
                    if (id > newMaxId) newMaxId = id
                }
            }

            // Só persiste o maior ID quando algo foi realmente novo
            if (newMaxId > lastShownId) {
                prefs.edit().putInt("notif_last_shown_id", newMaxId).apply()
            }

            Result.success()
        } catch (e: Exception) {
            // Falha silenciosa
            Result.success()
        }
    }
}
