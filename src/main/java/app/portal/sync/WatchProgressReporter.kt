package app.portal.sync

import android.content.Context
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.status.AppHolder
import app.text.StringTruncator
import app.text.StringUtils
import app.work2.MathUtils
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
        val deviceAuthToken = prefs.getString(stateStore.getDeviceAuthPrefKey(), "") ?: ""

        // Without a device auth token nothing is sent and the report is dropped silently.
        if (StringUtils.isBlank(deviceAuthToken)) return

        // Any stream type other than "series", including null, is reported as "movie".
        val contentType = if (channel.getStreamType() != "series") "movie" else "series"
        val clientForm = FormBody.Builder()
            .add("operation", operation)
            .add("mac", mac)
            .add("content_type", contentType)

        clientForm
            .add("tmdb_id", StringTruncator.truncate(32, channel.getTmdbId() ?: ""))
            .add("title", StringTruncator.truncate(180, channel.getName()))
        val year = channel.getYear()
        clientForm.add("year", StringTruncator.truncate(8, year ?: ""))
        clientForm.add("watched_seconds", watchedSeconds.toString())

        progress?.let { playbackProgress ->
            val percent = if (playbackProgress.duration > 0L) 
                // Percent is position*100/duration clamped to 0..100. For example, 4500 of 9000
                // gives 50, and a position past the end still gives 100. A zero duration sends 0.
                MathUtils.clamp((playbackProgress.position * 100) / playbackProgress.duration, 0L, 100L) 
                else 0L
            clientForm.add("progress_percent", percent.toString())
            clientForm.add("completed", if (playbackProgress.isCompleted) "1" else "0")
        }

        // Stars are clamped to 1..5, so 0 is sent as 1 and 9 as 5.
        stars?.let { currentStars ->
            clientForm.add("stars", MathUtils.clamp(currentStars, 1, 5).toString())
        }
        
        // A "rating" operation with no stars asks the server to remove the existing rating.
        if (operation == "rating" && stars == null) {
            clientForm.add("remove_rating", "1")
        }

        val clientRequest = Request.Builder()
            .url(stateStore.getBaseUrl().trimEnd('/') + "/api/content_insights.php")
            .header(stateStore.getDeviceAuthHeader(), deviceAuthToken)
            .header("User-Agent", stateStore.getUserAgent())
            .post(clientForm.build())
            .build()

        // The response is closed unread and every failure is swallowed, so callers never learn
        // whether the report arrived.
        try {
            HttpClientHolder.getClient().newCall(clientRequest).execute().close()
        } catch (ignored: Throwable) {
        }
    }
}
