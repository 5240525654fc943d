package app.status

import app.core2.BaseApplication
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.db.AppDatabase

/**
 * BaseApplication's companion: the running application under the names its callers use, and the
 * server key that scopes favourites, progress and ratings to one IPTV list (server + user).
 */
class AppHolder(private val kind: Int, private val flags: Int = 0) {
    val database: AppDatabase get() = get().database
    val serverKey: String get() = get().serverKey
    val profileId: Int get() = get().profileId

    fun buildKey(dns: String, user: String): String = buildServerKey(dns, user)

    fun buildServerKey(dns: String, user: String): String = dns.trim().trimEnd('/') + "|" + user.trim()

    fun buildServerUrl(host: String, user: String): String = buildServerKey(host, user)

    companion object {
        @JvmStatic fun get(): BaseApplication = BaseApplication.instance!!
        @JvmStatic fun current(): BaseApplication = get()
        @JvmStatic fun instance(): BaseApplication = get()
        @JvmStatic fun getInstance(): BaseApplication = get()
        @JvmStatic fun application(): BaseApplication = get()
        @JvmStatic fun getApplicationInstance(): BaseApplication = get()
        @JvmStatic fun getApp(): G3App = get() as G3App
        @JvmStatic @get:JvmName("app") val app: G3App get() = getApp()
        @JvmStatic @get:JvmName("context") val context: BaseApplication get() = get()
    }
}
