/*
 * Posts one watch event for a channel to the portal's content insights endpoint, tagged with the
 * device MAC and authenticated by the stored device token. Progress and a star rating are sent
 * only when given. A missing token skips the request, and network errors are swallowed.
 */
package app.portal.sync

import android.content.Context
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.status.AppHolder
import app.text.StringUtils
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import okhttp3.FormBody
import okhttp3.Request

class WatchProgressReporter(
    private val watchedSeconds: Int,
    private val context: Context,
    private val channel: Channel,
    private val progress: PlaybackProgress?,
    private val stars: Int?,
    private val operation: String
) {

    suspend fun report() {
        val app = AppHolder.app as G3App
        val stateStore = app.stateStore
        val prefs = PreferencesProvider.Preferences.getPreferences(context)
        val mac = prefs.getString("device_mac", null) ?: DeviceIds.getDeviceId(context)
        val deviceAuthToken = prefs.getString(stateStore.deviceAuthPrefKey, "") ?: ""

        if (StringUtils.isBlank(deviceAuthToken)) return

        // Any stream type other than "series" is reported as a movie.
        val contentType = if (channel.streamType != "series") "movie" else "series"
        val clientForm = FormBody.Builder()
            .add("operation", operation)
            .add("mac", mac)
            .add("content_type", contentType)

        // Fields are cut to 32, 180 and 8 characters; a null id or year is sent empty.
        clientForm
            .add("tmdb_id", (channel.tmdbId ?: "").take(32))
            .add("title", channel.name.take(180))
        val year = channel.year
        clientForm.add("year", (year ?: "").take(8))
        clientForm.add("watched_seconds", watchedSeconds.toString())

        // Percent is position over duration, clamped to 0–100; position 4500 with duration 9000
        // gives 50. A zero duration sends 0.
        progress?.let { playbackProgress ->
            val percent = if (playbackProgress.duration > 0L) 
                ((playbackProgress.position * 100) / playbackProgress.duration).coerceIn(0L, 100L) 
                else 0L
            clientForm.add("progress_percent", percent.toString())
            clientForm.add("completed", if (playbackProgress.isCompleted) "1" else "0")
        }

        // Stars outside 1–5 are clamped, so 7 is sent as 5.
        stars?.let { currentStars ->
            clientForm.add("stars", currentStars.coerceIn(1, 5).toString())
        }
        
        // A rating operation without stars asks the server to remove the rating.
        if (operation == "rating" && stars == null) {
            clientForm.add("remove_rating", "1")
        }

        val clientRequest = Request.Builder()
            .url(stateStore.baseUrl.trimEnd('/') + "/api/content_insights.php")
            .header(stateStore.deviceAuthHeader, deviceAuthToken)
            .header("User-Agent", stateStore.userAgent)
            .post(clientForm.build())
            .build()

        // The response is closed unread.
        try {
            ChannelMatcher.client.newCall(clientRequest).execute().close()
        } catch (ignored: Throwable) {
        }
    }
}
