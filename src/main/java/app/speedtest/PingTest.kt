/*
 * Samples round-trip latency with repeated HEAD requests and returns the times in milliseconds,
 * one per successful reply.
 */
package app.speedtest

import com.lorvorio.playercore.ui.speed.SpeedTestActivity
import kotlin.io.use
import okhttp3.Request

class PingTest(private val activity: SpeedTestActivity) {
    suspend fun run(): List<Double> {
        val latencies = mutableListOf<Double>()
        val request = Request.Builder().url("https://speed.cloudflare.com/__down?bytes=0").head().build()
        // Failed calls and unsuccessful statuses add no sample, so the list may hold anywhere from
        // zero to six values.
        repeat(6) {
            try {
                val t1 = System.currentTimeMillis()
                activity.httpClient.newCall(request).execute().use { resp ->
                    if (resp.isSuccessful) {
                        val t2 = System.currentTimeMillis()
                        latencies.add((t2 - t1).toDouble())
                    }
                }
            } catch (e: Exception) {}
        }
        // The first sample is dropped when there are at least two, so six successes give five
        // values.
        return if (latencies.size > 1) latencies.drop(1) else latencies
    }
}
