/*
 * Serves a fixed 50,000-byte body from a loopback HttpServer and runs DownloadApkLambda against
 * it. It checks that the progress bar reaches 100 and that the SHA-256 check keeps a file whose
 * digest matches and deletes one whose digest differs. The server starts before each test and
 * stops after it. download() runs the lambda on IO while the main looper is idled, so progress
 * updates posted to the main thread get applied.
 */
package app.prefs

import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lorvorio.playercore.data.model.AppVersionResponse
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The update's APK download with its progress and its SHA-256 check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DownloadApkLambdaTest {
    /**
     * The byte values cycle from 0 to 250, so the body isn't uniform and a truncated or shifted
     * copy fails contentEquals.
     */
    private val apk = ByteArray(50_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Before fun serve() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app.apk") { exchange ->
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
        server.start()
    }

    @After fun stop() = server.stop(0)

    private fun download(sha: String?, abi: String): Pair<File, Result<Unit>> {
        val target = File(context.cacheDir, "update.apk")
        val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        val lambda = DownloadApkLambda(
            "http://127.0.0.1:${server.address.port}/app.apk", target, abi,
            AppVersionResponse(apk_v8a_sha256 = sha), progress, TextView(context), TextView(context)
        )
        // runCatching turns a thrown failure into a Result, so the test can inspect the failure
        // message.
        val job = GlobalScope.async(Dispatchers.IO) { runCatching { lambda() } }
        // Pumps the main looper until the download job finishes, so progress posts are not left
        // queued.
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(100, progress.progress)
        return target to job.getCompleted()
    }

    @Test fun keepsTheApkWhoseChecksumMatches() {
        // The digest is lowercase hex; it is passed uppercase below, so the comparison must ignore
        // case.
        val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        val (file, result) = download(sha.uppercase(), "arm64-v8a")
        assertTrue(result.isSuccess)
        assertTrue(file.readBytes().contentEquals(apk))
    }

    @Test fun deletesTheApkWhenTheChecksumDiffers() {
        // A checksum that differs from the body's digest must fail with the integrity message and
        // leave no file behind.
        val (file, result) = download("00".repeat(32), "x86_64")
        assertTrue(result.exceptionOrNull()!!.message!!.contains("integridade"))
        assertFalse(file.exists())
    }
}
