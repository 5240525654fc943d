/*
 * Writes the measured figures into the activity's result views, then hides the loading overlay and
 * reveals the results card.
 */
package app.speedtest

import android.view.View
import com.lorvorio.playercore.ui.speed.SpeedTestActivity

class ShowResults(
    private val activity: SpeedTestActivity,
    private val ping: Double,
    private val jitter: Double,
    private val download: Double,
    private val upload: Double
) {
    suspend fun run() {
        // Negative values show "--"; others are truncated, for example 23.8 ms shows as "23".
        activity.pingValue.text = if (ping >= 0) ping.toLong().toString() else "--"
        activity.jitterValue.text = if (jitter >= 0) jitter.toLong().toString() else "--"
        // A failed test returns 0.0, so zero shows "-- Mbps"; otherwise one decimal place is kept.
        activity.downloadSpeed.text = if (download > 0) "%.1f Mbps".format(download) else "-- Mbps"
        activity.uploadSpeed.text = if (upload > 0) "%.1f Mbps".format(upload) else "-- Mbps"
        activity.loadingOverlay.visibility = View.GONE
        activity.resultsCard.visibility = View.VISIBLE
    }
}
