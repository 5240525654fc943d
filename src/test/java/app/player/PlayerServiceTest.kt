/*
 * Checks how the player engine recovers when a VOD stream the stub server refuses fails.
 * PlayerService first reports being offline and waits for the network. Once a network with
 * internet capability is announced, it retries and finally reports an error. PlayerService is a
 * singleton driven through init, its callbacks and play, so tearDown releases it after every test.
 */
package app.player

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StubServer

/** The player engine: a stream the server refuses runs the app's recovery (the disabled account on the Xtream stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerServiceTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    @After fun tearDown() = PlayerService.release()

    /**
     * Up to 200 rounds of idling; on timeout it returns silently and the assertions that follow
     * report the failure.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(200) { if (cond()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    @Test fun vodErrorWaitsForNetworkThenRetriesAndReports() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        var status: String? = null
        var error: String? = null
        PlayerService.init(ctx)
        PlayerService.onOffline = { status = it }
        PlayerService.onError = { error = it }
        // The URL points at the loopback stub server with an account it refuses.
        PlayerService.play("http://127.0.0.1/movie/bloqueado/bloq123/1001.mp4", false, 6)
        waitFor { status != null }
        assertTrue(status!!.startsWith("Sem internet") && PlayerService.waitingForNetwork)
        // The connectivity shadow gets an active network with internet capability, so the service
        // sees the device as online again.
        val cm = ctx.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Calls the service's network callback by hand to announce that the network is available.
        PlayerService.networkCallback.onAvailable(cm.activeNetwork!!)
        waitFor { error != null }
        // The test expects exactly two retries before recovery is given up.
        assertEquals(2, PlayerService.retryCount)
        assertTrue(error!!.startsWith("Não foi possível reproduzir") && PlayerService.recoveryFailed)
    }
}
