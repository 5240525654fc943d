package app.speedtest

import android.view.View
import com.lorvorio.playercore.ui.speed.SpeedTestActivity
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** J19: the screen runs ping, jitter, download and upload against speed.cloudflare.com (here on loopback). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SpeedTestActivityTest {
    private lateinit var server: HttpsServer
    private var uploaded = 0

    @Before fun serve() {
        val ks = File.createTempFile("speed", ".p12").apply { delete() }
        ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "s",
            "-keyalg", "RSA", "-dname", "CN=speed.cloudflare.com", "-ext", "SAN=dns:speed.cloudflare.com",
            "-keystore", ks.path, "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start().waitFor()
        System.setProperty("javax.net.ssl.trustStore", ks.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        val store = KeyStore.getInstance("PKCS12").apply { ks.inputStream().use { load(it, "changeit".toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, "changeit".toCharArray()) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        server.createContext("/__down") { ex ->
            val n = ex.requestURI.query.substringAfter("bytes=").toInt()
            if (ex.requestMethod == "HEAD") ex.sendResponseHeaders(200, -1)
            else { ex.sendResponseHeaders(200, n.toLong()); ex.responseBody.write(ByteArray(n)) }
            ex.close()
        }
        server.createContext("/__up") { ex ->
            uploaded = ex.requestBody.readBytes().size
            ex.sendResponseHeaders(200, -1); ex.close()
        }
        server.start()
    }

    @After fun stop() {
        server.stop(0)
        System.clearProperty("javax.net.ssl.trustStore")
    }

    @Test fun measuresAndShowsResults() {
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.resultsCard.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, activity.resultsCard.visibility)
        assertEquals(View.GONE, activity.loadingOverlay.visibility)
        assertEquals(2 * 1024 * 1024, uploaded)
        assertTrue(activity.downloadSpeed.text.toString(), activity.downloadSpeed.text.matches(Regex("[0-9.,]+ Mbps")))
        assertTrue(activity.uploadSpeed.text.matches(Regex("[0-9.,]+ Mbps")))
        assertTrue(activity.pingValue.text.matches(Regex("\\d+")))
        assertTrue(activity.jitterValue.text.matches(Regex("\\d+")))
    }
}
