package stubs

import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import org.junit.rules.ExternalResource

/**
 * Brings up `python3 stubs/server.py` (the stand-ins for the outside hosts) for a test class:
 * `companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }`.
 * A server already answering with the certificate this build trusts is used as it is; one this
 * rule started is stopped after the class.
 */
class StubServer : ExternalResource() {
    private var process: Process? = null

    override fun before() {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (trusted()) return
            // Port 443 taken by a server with another certificate (another checkout's): wait for it.
            if (process == null && !listening()) {
                val log = File("target/stubs/server.log").apply { parentFile.mkdirs() }
                process = ProcessBuilder("python3", "stubs/server.py")
                    .redirectErrorStream(true).redirectOutput(log).start()
            }
            if (process?.isAlive == false) error("stubs/server.py exited: see target/stubs/server.log")
            Thread.sleep(250)
        }
        error("the stub server did not come up trusted on 127.0.0.1:443")
    }

    override fun after() {
        process?.let { it.destroy(); it.waitFor(5, TimeUnit.SECONDS) }
        process = null
    }

    private fun listening() = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", 443), 500) }; true
    } catch (e: IOException) { false }

    private fun trusted() = try {
        (SSLSocketFactory.getDefault().createSocket("panel.example", 443) as SSLSocket).use {
            it.soTimeout = 2000
            it.startHandshake()
        }
        true
    } catch (e: IOException) { false }
}
