package app.player

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** J10 engine: ExoPlayer gets the stream with the app's headers; errors run the app's recovery. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerServiceTest {
    private val hits = Collections.synchronizedList(mutableListOf<String>())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            hits.add(ex.requestURI.path + " " + ex.requestHeaders.getFirst("User-Agent"))
            ex.sendResponseHeaders(404, -1); ex.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After fun tearDown() { PlayerService.release(); server.stop(0) }

    private fun waitFor(cond: () -> Boolean) {
        repeat(200) { if (cond()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    @Test fun liveErrorFallsBackToHttpsThenRecovers() {
        PlayerService.init(ApplicationProvider.getApplicationContext())
        PlayerService.play("$base/live/u/p/7", true, 2)
        assertEquals("$base/live/u/p/7", PlayerService.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        waitFor { PlayerService.retryCount > 0 }
        assertEquals(listOf("/live/u/p/7 G3Player/1.0"), hits.distinct())
        assertEquals("https://127.0.0.1:${server.address.port}/live/u/p/7", PlayerService.currentUrl)
        assertTrue(PlayerService.isLive && PlayerService.triedAlternateFormat && PlayerService.triedHttps)
    }

    @Test fun vodErrorWaitsForNetworkThenRetriesAndReports() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        var status: String? = null
        var error: String? = null
        PlayerService.init(ctx)
        PlayerService.onOffline = { status = it }
        PlayerService.onError = { error = it }
        PlayerService.play("$base/movie/u/p/9.mp4", false, 6)
        waitFor { status != null }
        assertTrue(status!!.startsWith("Sem internet") && PlayerService.waitingForNetwork)
        val cm = ctx.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val before = hits.size
        PlayerService.networkCallback.onAvailable(cm.activeNetwork!!)
        waitFor { error != null }
        assertTrue(hits.size > before && hits.all { it == "/movie/u/p/9.mp4 G3Player/1.0" })
        assertEquals(2, PlayerService.retryCount)
        assertTrue(error!!.startsWith("Não foi possível reproduzir") && PlayerService.recoveryFailed)
    }
}
