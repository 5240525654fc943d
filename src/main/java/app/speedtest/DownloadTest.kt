/*
 * Measures download throughput by streaming a fixed-size body from the speed server on the
 * activity's shared HTTP client and timing the transfer. Any failure collapses to 0.0, which the
 * results screen shows as no value.
 */
package app.speedtest

import com.lorvorio.playercore.ui.speed.SpeedTestActivity
import kotlin.io.use
import okhttp3.Request

class DownloadTest(private val activity: SpeedTestActivity) {
    suspend fun run(): Double {
        return try {
            val request = Request.Builder().url("https://speed.cloudflare.com/__down?bytes=10000000").build()
            // The clock starts before the call, so connection setup and waiting for the first byte
            // count toward the duration.
            val start = System.currentTimeMillis()
            var bytes = 0L
            activity.httpClient.newCall(request).execute().use { response ->
                // Lê o corpo em blocos e conta os bytes recebidos
                response.body?.byteStream()?.let { stream ->
                    val buf = ByteArray(32 * 1024)
                    while (true) {
                        val n = stream.read(buf)
                        if (n == -1) break
                        bytes += n
                    }
                }
            }
            val duration = (System.currentTimeMillis() - start) / 1000.0
            // Bytes become megabits per second, for example 10,000,000 bytes in 2.0 s gives 80
            // megabits / 2 = 40.0 Mbps; a zero duration or an empty body yields 0.0.
            if (duration <= 0.0 || bytes <= 0L) 0.0 else (bytes * 8.0) / 1_000_000.0 / duration
        } catch (e: Exception) {
            0.0
        }
    }
}
