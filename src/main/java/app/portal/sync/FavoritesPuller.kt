package app.portal.sync

import android.content.Context
import android.util.Log
import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.ProfileFavorite
import app.channel.db.ChannelDao
import app.channel.db.FavoriteDao
import com.lorvorio.playercore.data.model.Channel
import com.google.gson.JsonObject

/**
 * Puxa os favoritos do perfil ativo no portal para os favoritos locais, inserindo os
 * ausentes já com o tipo do canal.
 */
class FavoritesPuller(private val context: Context) {

    suspend fun pullFavorites() {
        val token = PortalApi.getToken(context)
        // Not logged in means no request is made.
        if (!PortalApi.isLoggedIn(context)) return
        try {
            val url = if (PortalApi.isDeviceMode()) "${PortalApi.getBaseUrl()}/favorites"
                      else "${PortalApi.getBaseUrl()}/get_favorites.php"
            // A null response or a failed "success" ends quietly, and local favorites are left
            // unchanged.
            val raw = PortalApi.httpGet(url, token) ?: return
            val json = PortalApi.gson.fromJson(raw, JsonObject::class.java)
            if (json.get("success")?.asBoolean != true) return

            val app = BaseApplication.instance!!
            val dao = app.database.favoriteDao()
            val profileId = app.profileId
            val serverKey = app.serverKey
            // This snapshot is taken once and is not updated as favorites are added or removed
            // below.
            val local = listOf("live", "movie", "series").flatMap { dao.getFavoriteIds(profileId, serverKey, it) }.toSet()

            // Core: sincroniza por flag (is_favorite). Adiciona os ativos ausentes e REMOVE os locais desmarcados.
            if (PortalApi.isDeviceMode() && json.has("favorites")) {
                json.getAsJsonArray("favorites").forEach { el ->
                    val f = el.asJsonObject
                    // server_key is compared with the app id, not the local serverKey. Entries for
                    // another profile are skipped.
                    if (f.get("profile_id")?.asInt != profileId || f.get("server_key")?.asString != PortalApi.getAppId()) return@forEach
                    val sid = f.get("stream_id")?.asInt ?: return@forEach
                    // Only an explicit 0 unmarks. A missing flag counts as a favorite.
                    if (f.get("is_favorite")?.asInt == 0) {
                        if (sid in local) dao.removeFavorite(profileId, sid, serverKey)
                    } else if (sid !in local) {
                        // A channel missing locally is not added, since its stream type is needed.
                        app.database.channelDao().getChannel(sid)?.let {
                            dao.addFavorite(ProfileFavorite(profileId, sid, serverKey, it.streamType))
                        }
                    }
                }
                // In device mode with "favorites", the "ids" list is never read.
                return
            }

            // Lista simples de ids: só adiciona os ausentes (sem desmarque)
            val ids = json.getAsJsonArray("ids") ?: return
            ids.forEach { el ->
                val sid = el.asInt
                if (sid !in local) {
                    val tipo = app.database.channelDao().getChannel(sid)?.streamType ?: return@forEach
                    dao.addFavorite(ProfileFavorite(profileId, sid, serverKey, tipo))
                }
            }
        } catch (e: Exception) {
            // Failures are only logged. Changes already made stay.
            Log.w("PortalSync", "pullFavorites: ${e.message}")
        }
    }
}

/** The stored channel of a stream id, whatever its type (live, movie or series). */
suspend fun ChannelDao.getChannel(streamId: Int): Channel? =
    listOf("live", "movie", "series").firstNotNullOfOrNull { findChannel(streamId, it) }

suspend fun FavoriteDao.addFavorite(favorite: ProfileFavorite) = insert(favorite)
