/*
 * Runs the test phases in order, latency, then download, then upload, each on the IO dispatcher,
 * and hands the figures to the results screen on the main thread. Each phase first passes a status
 * message to the activity. Any exception in the sequence switches to the error screen instead.
 */
package app.speedtest

import com.lorvorio.playercore.ui.speed.SpeedTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RunSpeedTest(private val activity: SpeedTestActivity) {
    suspend fun run() {
        try {
            // Fase de ping/jitter
            SpeedTestActivity.runSpeedTest(activity, "Medindo latência...")
            val latencies = withContext(Dispatchers.IO) { PingTest(activity).run() }
            // -1.0 marks "no samples" and is shown as "--".
            val ping = if (latencies.isNotEmpty()) latencies.average() else -1.0
            // Jitter is the mean absolute difference between consecutive samples, for example [20,
            // 30, 25] gives (10 + 5) / 2 = 7.5 ms; with fewer than two samples it is 0.0.
            val jitter = if (latencies.size < 2) 0.0 else {
                var sum = 0.0
                for (i in 1 until latencies.size) sum += kotlin.math.abs(latencies[i] - latencies[i - 1])
                sum / (latencies.size - 1)
            }

            // Fase de download
            SpeedTestActivity.runSpeedTest(activity, "Testando download...")
            val download = withContext(Dispatchers.IO) { DownloadTest(activity).run() }

            // Fase de upload
            SpeedTestActivity.runSpeedTest(activity, "Testando upload...")
            val upload = withContext(Dispatchers.IO) { UploadTest(activity).run() }

            // The view updates run on the main thread because they touch the activity's views.
            withContext(Dispatchers.Main) {
                ShowResults(activity, ping, jitter, download, upload).run()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ShowError(activity).run()
            }
        }
    }
}
