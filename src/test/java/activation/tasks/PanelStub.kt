package activation.tasks

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.robolectric.Shadows.shadowOf

/** Loopback stand-in for a host of the hosts file: answers each path with (HTTP code, body); logs the paths asked. */
class PanelStub(routes: Map<String, Pair<Int, String>>, port: Int = 443) {
    val hits = mutableListOf<String>()
    private val server: HttpServer =
        (if (port == 443) HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply { httpsConfigurator = HttpsConfigurator(ssl) }
        else HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)).apply {
            createContext("/") { ex ->
                synchronized(hits) { hits += ex.requestURI.path + "?" + ex.requestURI.query }
                val (code, body) = routes[ex.requestURI.path] ?: (404 to "{}")
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }

    fun stop() = server.stop(0)

    companion object {
        /** Self-signed certificate for the placeholder hosts, trusted by this JVM. */
        private val ssl: SSLContext by lazy {
            val ks = File.createTempFile("panel", ".p12").apply { delete() }
            ProcessBuilder("keytool", "-genkeypair", "-alias", "p", "-keyalg", "RSA", "-dname", "CN=panel.example",
                "-ext", "SAN=dns:panel.example,dns:api.example", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", ks.path, "-storepass", "secret").start().waitFor()
            System.setProperty("javax.net.ssl.trustStore", ks.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "secret")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val store = KeyStore.getInstance("PKCS12").apply { ks.inputStream().use { load(it, "secret".toCharArray()) } }
            val kmf = KeyManagerFactory.getInstance("SunX509").apply { init(store, "secret".toCharArray()) }
            SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        }

        /** Makes this JVM trust the stand-in's certificate; call before the first https request. */
        fun trust() { ssl }

        /** Runs the main looper (and its delayed posts) until [done] or about 10 s of real time. */
        fun idleUntil(done: () -> Boolean) {
            repeat(400) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                if (done()) return
                Thread.sleep(25)
            }
        }
    }
}
