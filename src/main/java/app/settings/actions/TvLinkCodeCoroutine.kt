/*
 * Builds a Retrofit client with a Gson converter and calls createTvLinkCode with the saved
 * device_key, or null if none is stored, and the given device id.
 */
package app.settings.actions

import android.content.SharedPreferences
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.data.model.TvLinkCodeCreated
import com.lorvorio.g3player.ui.settings.SettingsActivity

suspend fun SettingsActivity.tvLinkCodeCoroutine(prefs: SharedPreferences, deviceId: String): TvLinkCodeCreated {
    val api = retrofit2.Retrofit.Builder()
        .baseUrl("https://portal.example".trimEnd('/') + "/")
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(G3Api::class.java)
    return api.createTvLinkCode(prefs.getString("device_key", null), deviceId)
}
