/*
 * Measures upload throughput by posting a fixed buffer to the speed server and timing the request
 * until the reply is read. Failures return 0.0.
 */
package app.speedtest

import com.lorvorio.playercore.ui.speed.SpeedTestActivity
import kotlin.io.use
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class UploadTest(private val activity: SpeedTestActivity) {
    suspend fun run(): Double {
        return try {
            // 2 * 1024 * 1024 = 2,097,152 bytes, a zero-filled buffer whose size also drives the
            // rate formula.
            val data = ByteArray(2 * 1024 * 1024)
            val body = data.toRequestBody("application/octet-stream".toMediaType())
            val request = Request.Builder().url("https://speed.cloudflare.com/__up").post(body).build()
            val start = System.currentTimeMillis()
            activity.httpClient.newCall(request).execute().use { response ->
                response.body?.bytes()
            }
            val duration = (System.currentTimeMillis() - start) / 1000.0
            // The rate uses the buffer size, not the bytes sent, so 2,097,152 bytes in 4.0 s is
            // about 16.78 megabits / 4 ≈ 4.19 Mbps.
            if (duration <= 0.0) 0.0 else (data.size * 8.0) / 1_000_000 / duration
        } catch (e: Exception) {
            0.0
        }
    }
}
