/*
 * Pulls playback progress from the portal and merges it into the local progress table for the
 * current session's profile and server key, returning how many rows were written. In device mode
 * it calls /progress; otherwise it calls get_progress.php with the profile id. Each array item is
 * filtered by stream type, server key and profile, and its times are converted to milliseconds. It
 * is written only if it is newer than the local row. An exception is logged and stops the loop, so
 * the count covers only items saved before the failure.
 */
package app.portal.sync

import android.content.Context
import android.util.Log
import app.status.AppHolder
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.google.gson.JsonObject

/**
 * Синхронизация только прогресса просмотра. Возвращает число сохранённых записей.
 */
internal suspend fun pullProgress(context: Context): Int {
    val token = PortalApi.getToken(context)
    val loggedIn = PortalApi.isLoggedIn(context)
    if (!loggedIn) return 0
    var synced = 0
    try {
        val session = AppHolder.current()
        val db = session.database
        val profileId = session.profileId
        
        val url = if (!PortalApi.isDeviceMode()) { PortalApi.getBaseUrl() + "/get_progress.php?profile_id=${profileId}" } else {
            PortalApi.getBaseUrl() + "/progress"
        }
        
        // A null response counts as nothing synced.
        val response = PortalApi.httpGet(url, token) ?: return 0
        
        val json = PortalApi.gson.fromJson(response, JsonObject::class.java)
        // A missing or false success flag returns 0 before any row is touched.
        if (json.get("success")?.asBoolean != true) return 0
        
        val progressArr = json.getAsJsonArray("progress") ?: return 0
        
        for (item in progressArr) {
            val obj = item.asJsonObject
            val streamType = obj.get("stream_type")?.asString ?: "movie"
            // A missing stream_type defaults to movie, so untyped items are kept; any other value
            // is skipped.
            if (streamType !in listOf("movie", "series")) continue
            
            if (PortalApi.isDeviceMode()) {
                // Device mode requires profile_id and server_key to be present and to match, so an
                // item lacking either is skipped.
                if (obj.get("profile_id")?.asInt != profileId) continue
                if (obj.get("server_key")?.asString != PortalApi.getAppId()) continue
            } else {
                // In portal mode an item pushed from another IPTV list is skipped, so its stream
                // id cannot land on a stream of the current list.
                val itemServerKey = obj.get("server_key")?.takeIf { !it.isJsonNull }?.asString
                if (itemServerKey != null && itemServerKey != PortalApi.getAppId()) continue
            }
            
            val itemProfileId = if (obj.has("profile_id") && !obj.get("profile_id").isJsonNull) obj.get("profile_id").asInt else 0
            // In portal mode a missing, null or zero profile_id is accepted for any profile.
            if (!PortalApi.isDeviceMode() && itemProfileId != 0 && itemProfileId != profileId) continue
            
            // stream_id takes precedence over content_id, and an item with neither is skipped.
            val streamId = obj.get("stream_id")?.asInt ?: obj.get("content_id")?.asInt ?: continue
            // Milliseconds take precedence. Otherwise the seconds pushed as "position" are scaled,
            // so position 125 becomes 125000 ms.
            val positionMs = obj.get("position_ms")?.asLong ?: (obj.get("position")?.asLong ?: 0L) * 1000
            val durationMs = obj.get("duration_ms")?.asLong ?: (obj.get("total_duration")?.asLong ?: 0L) * 1000
            
            // Zero or negative positions are not stored, which also drops items with no position
            // field at all.
            if (positionMs <= 0) continue
            
            val serverKey = session.serverKey
            val existing = db.progressDao().findByStream(streamId, profileId, serverKey)
            val serverWatchedAt = obj.get("last_watched_ms")?.asLong ?: System.currentTimeMillis()
            // Without last_watched_ms the item is stamped with the current time, so it usually
            // beats the local row. With it, a server time equal to or older than the local
            // lastWatched keeps the local row.
            if (existing != null && serverWatchedAt <= existing.lastWatched) continue
            
            val serverCompleted = obj.get("is_completed")?.asBoolean == true
            val seriesId = obj.get("series_id")?.asInt ?: 0
            
            // Эпизод досмотрен при 95% или при 90% с остатком не более 6 минут; фильм — при 90%
            val isCompleted = if (seriesId > 0) {
                // For a 2700000 ms episode at 2400000 ms the ratio is about 0.889, so it stays
                // incomplete unless the server flags it. At 2440000 ms the ratio is about 0.904
                // with 260000 ms left, so the 90% rule marks it complete.
                serverCompleted ||
                    (durationMs > 0 && positionMs > 0 && positionMs.toDouble() / durationMs >= 0.95) ||
                    (durationMs > 0 && positionMs > 0 && positionMs.toDouble() / durationMs >= 0.9 && durationMs - positionMs <= 360000L)
            } else {
                // A movie has no remaining-time rule: 5400000 ms of 6000000 ms is exactly 0.9 and
                // counts as complete.
                serverCompleted || (durationMs > 0 && positionMs > 0 && positionMs.toDouble() / durationMs >= 0.9)
            }

            // The row is keyed to the session's profile and server key, not to the item's own
            // values, and completedAt reuses the server watch time.
            db.progressDao().upsert(PlaybackProgress(
                streamId = streamId,
                profileId = profileId,
                serverKey = serverKey,
                position = positionMs,
                duration = durationMs,
                lastWatched = serverWatchedAt,
                seriesId = obj.get("series_id")?.asInt ?: 0,
                seasonNumber = obj.get("season_number")?.asInt ?: 0,
                episodeNumber = obj.get("episode_number")?.asInt ?: 0,
                containerExtension = obj.get("container_extension")?.asString ?: "mp4",
                isCompleted = isCompleted,
                completedAt = if (isCompleted) serverWatchedAt else null
            ))
            synced++
        }
    } catch (e: Exception) {
        Log.e("PortalSync", "pullProgress: ${e.message}")
    }
    return synced
}
