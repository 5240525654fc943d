/*
 * Pulls star ratings from the portal and applies them to the local rating table for the current
 * profile and server key. It calls /ratings in device mode and get_ratings.php otherwise. Each
 * item must carry the matching profile_id, the app id as server_key, a content id and a movie or
 * series type.
 */
package app.portal.sync

import android.content.Context
import android.util.Log
import app.status.AppHolder
import com.lorvorio.playercore.data.model.ContentRating
import com.google.gson.JsonObject

/**
 * Синхронизация только оценок.
 */
internal suspend fun pullRatings(context: Context) {
    val token = PortalApi.getToken(context)
    val loggedIn = PortalApi.isLoggedIn(context)
    if (!loggedIn) return
    try {
        val url = if (PortalApi.isDeviceMode()) {
            PortalApi.getBaseUrl() + "/ratings"
        } else {
            PortalApi.getBaseUrl() + "/get_ratings.php"
        }
        
        val response = PortalApi.httpGet(url, token) ?: return
        val json = PortalApi.gson.fromJson(response, JsonObject::class.java)
        if (json.get("success")?.asBoolean != true) return
        
        val ratingsArr = json.getAsJsonArray("ratings") ?: return
        val session = AppHolder.current()
        val ratingDao = session.database.contentRatingDao()
        val profileId = session.profileId
        val serverKey = session.serverKey
        
        for (item in ratingsArr) {
            val obj = item.asJsonObject
            if (obj.get("profile_id")?.asInt != profileId) continue
            if (obj.get("server_key")?.asString != PortalApi.getAppId()) continue
            
            val contentId = obj.get("content_id")?.asInt ?: continue
            val contentType = obj.get("content_type")?.asString ?: continue
            if (contentType !in listOf("movie", "series")) continue
            
            val stars = obj.get("stars")?.asInt ?: 0
            // A missing updated_at_ms counts as 0, which still overwrites a local rating whose
            // updatedAt is 0 because the comparison below is inclusive.
            val updatedAt = obj.get("updated_at_ms")?.asLong ?: 0L
            
            val existing = ratingDao.findRating(serverKey, contentType, profileId, contentId)
            // Ties go to the server. A star count outside 1..5, including a missing one read as 0,
            // deletes the local rating instead of storing it.
            if (existing == null || existing.updatedAt <= updatedAt) {
                if (stars in 1..5) {
                    ratingDao.upsert(ContentRating(profileId, serverKey, contentId, contentType, stars, updatedAt))
                } else {
                    ratingDao.deleteRating(profileId, serverKey, contentId, contentType)
                }
            }
        }
    } catch (e: Exception) {
        // A failure is only logged, so ratings applied before it stay in place.
        Log.e("PortalSync", "pullRatings: ${e.message}")
    }
}
