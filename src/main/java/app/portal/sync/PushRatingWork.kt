/*
 * Posts one star rating for a movie or series under the current profile and app id, returning
 * early when logged out, when the id is not positive, or for any other content type.
 */
package app.portal.sync

import android.content.Context
import app.status.AppHolder

class PushRatingWork(private val context: Context, private val contentId: Int, private val contentType: String, private val stars: Int?, private val updatedAtMs: Long) {
    suspend operator fun invoke() {
        val token = PortalApi.getToken(context)
        if (!PortalApi.isLoggedIn(context)) return
        if (contentId <= 0 || contentType !in setOf("movie", "series")) return
        try {
            // Stars are clamped to 1..5, so 7 is sent as 5, and a null rating goes out as 0.
            PortalApi.httpPostJson(PortalApi.getBaseUrl() + when {
                PortalApi.isDeviceMode() -> "/rating"
                else -> "/save_rating.php"
            }, mapOf("content_id" to contentId, "content_type" to contentType, "stars" to (stars?.coerceIn(1, 5) ?: 0), "updated_at_ms" to updatedAtMs, "profile_id" to AppHolder.getInstance().profileId, "server_key" to PortalApi.getAppId()), token)
        } catch (e: Exception) {
            android.util.Log.e("PortalSync", "pushRating: ${e.message}")
        }
    }
}
