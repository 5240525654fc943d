/*
 * Checks ServerHealthCheck's verdicts against a PanelStub that answers /player_api.php on a free
 * local port. Each check starts a stub with one canned answer and stops it afterwards, even when
 * the check throws.
 */
package app.repository

import activation.tasks.PanelStub
import com.lorvorio.g3player.data.model.IptvServer
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The list health rules the splash and "Vincular" rest on, against a loopback Xtream stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerHealthCheckTest {
    /**
     * Opening and closing a ServerSocket on port 0 reserves nothing. It only finds a port that was
     * free at that moment.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * An expiry one day ahead, in seconds, for an account that should pass.
     */
    private val future = System.currentTimeMillis() / 1000 + 86_400
    private fun info(status: String, auth: String = "1", exp: String = "\"$future\"") =
        200 to """{"user_info":{"status":"$status","auth":$auth,"exp_date":$exp}}"""

    private fun check(answer: Pair<Int, String>, dns: String = "127.0.0.1:$port"): ApiResult {
        val stub = PanelStub(mapOf("/player_api.php" to answer), port)
        try {
            return runBlocking { ServerHealthCheck.check(IptvServer("Lista", null, dns, "u", "p", "", null, null, null)) }
        } finally { stub.stop() }
    }

    @Test fun expiredDisabledBannedOrGoneListsAreExpired() {
        // HTTP 404 and 401, the refused statuses, auth 0 and a past expiry must all map to
        // Expired. An active, authorised, unexpired account gives ListHealthOk.
        val refused = listOf(404 to "", 401 to "", info("Expired"), info("disabled"), info("banned"),
            info("Active", auth = "0"), info("Active", exp = "\"1000000000\""))
        for (answer in refused) assertTrue(answer.toString(), check(answer) is Expired)
        assertEquals(ListHealthOk, check(info("Active")))
    }

    @Test fun unreachableServerIsOffline() {
        // A port that was just freed has no listener, so the connection fails and the list is
        // Offline.
        val closed = ServerSocket(0).use { it.localPort }
        assertEquals(Offline, check(info("Active"), "127.0.0.1:$closed"))
    }
}
