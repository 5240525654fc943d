package activation.tasks

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Loopback HTTP answers for what the shared stub server can't give (HTTP 429, a server that comes
 * and goes, an Xtream account per test): each path gets (HTTP code, body); the requests are logged.
 */
class PanelStub(routes: Map<String, Pair<Int, String>>, port: Int = 0) {
    val hits = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex ->
            synchronized(hits) { hits += ex.requestURI.path + "?" + ex.requestURI.query }
            val (code, body) = routes[ex.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val url get() = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)

    companion object {
        /** Runs the main looper (and its delayed posts) until [done] or about 10 s of real time. */
        fun idleUntil(done: () -> Boolean) {
            repeat(400) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (done()) return
                Thread.sleep(25)
            }
        }

        /** Runs the main looper until [cond] holds; fails after 20 s of real time. */
        fun until(cond: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!cond()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }
    }
}
