package app.splash

import android.content.SharedPreferences
import com.lorvorio.g3player.data.api.G3Api

/**
 * Lista de servidores disponíveis deste usuário/assinatura.
 */
suspend fun fetchServers(
    api: G3Api,
    userName: String,
    password: String,
    prefs: SharedPreferences
) = api.getServers(
    userName,
    password,
    prefs.getString("device_key", null),
    "2.2.72",
    132
)
