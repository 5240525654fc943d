/*
 * Robolectric tests that drive ListUnavailableActivity, launched from an intent carrying the
 * unavailability extras. The clock test binds loopback port 80 itself and answers every request
 * with a fixed Date header, so the activity reaches its wrong-date state. The retry test points
 * the stored list at a free port, waits for the retry status, and then starts a PanelStub on that
 * port so the next attempt succeeds and the splash is launched. Stubs a test starts are collected
 * in one list and stopped after each test, which frees their ports.
 */
package com.lorvorio.g3player.ui.availability

import activation.tasks.PanelStub
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.lists.ListsActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Clock check, retry countdown until the list answers, choose another list, exit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListUnavailableActivityTest {
    private val stubs = mutableListOf<PanelStub>()
    @After fun stop() = stubs.forEach { it.stop() }

    /**
     * setup() runs the whole create-start-resume sequence, so the activity has already read these
     * extras and begun its work when it is returned.
     */
    private fun open(): ListUnavailableActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ListUnavailableActivity::class.java)
            .putExtra("server_unavailable", true).putExtra("can_choose_another", true)
            .putExtra("server_name", "Lista 1").putExtra("reason", "O servidor da sua lista não está respondendo.")
        return Robolectric.buildActivity(ListUnavailableActivity::class.java, intent).setup().get()
    }

    @Test fun wrongClockShowsTheDateError() {
        // status.example (port 80 on loopback) answers with a Date header years away from the device clock.
        // Waits while the shared stub server (another test class's) still holds port 80.
        val deadline = System.currentTimeMillis() + 60_000
        var bound: ServerSocket? = null
        while (bound == null) {
            bound = runCatching { ServerSocket(80, 50, InetAddress.getByName("127.0.0.1")) }.getOrNull()
            if (bound == null) { check(System.currentTimeMillis() < deadline) { "port 80 stays busy" }; Thread.sleep(200) }
        }
        val clock: ServerSocket = bound
        // Serves one connection at a time: a single read of up to 4096 request bytes, then the
        // fixed reply with Connection: close. Closing the socket in finally makes accept throw,
        // and runCatching swallows that so the thread simply ends.
        thread {
            runCatching {
                while (true) clock.accept().use { s ->
                    s.getInputStream().read(ByteArray(4096))
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nDate: Mon, 01 Jan 2001 00:00:00 GMT\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                }
            }
        }
        // The finally block releases port 80 even when an assertion fails, so other tests can bind
        // it.
        try {
            val a = open()
            PanelStub.idleUntil { a.isWrongDate }
            assertEquals("Data e hora incorretas", a.titleText.text.toString())
            assertEquals(View.VISIBLE, a.dateButton.visibility)
        } finally { clock.close() }
    }

    @Test fun retriesUntilTheListAnswersThenBackToSplash() {
        // Takes a free port and releases it at once, so nothing listens there and the list's first
        // attempts fail.
        val port = ServerSocket(0).use { it.localPort }
        // exp_date in epoch seconds, one day ahead (86,400 s), so the account counts as active and
        // not expired.
        val future = System.currentTimeMillis() / 1000 + 86_400
        PreferencesProvider.get(ApplicationProvider.getApplicationContext()).edit()
            .putString("server_dns", "127.0.0.1:$port").putString("server_user", "u").putString("server_pass", "p").commit()
        val a = open()
        // Waiting for the retry status first guarantees at least one failed attempt before the
        // stub appears, which is what the retryCount check relies on.
        PanelStub.idleUntil { a.statusText.text.startsWith("Tentando") }
        stubs += PanelStub(mapOf("/player_api.php" to (200 to """{"user_info":{"status":"Active","auth":1,"exp_date":"$future"}}""")), port)
        // peekNextStartedActivity leaves the intent in place; nextStartedActivity on the next line
        // consumes it.
        PanelStub.idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.retryCount >= 1)
    }

    @Test fun chooseAnotherListOrExit() {
        val a = open()
        // The button is visible only because open() passes can_choose_another as true.
        assertEquals(View.VISIBLE, a.chooseAnotherButton.visibility)
        a.chooseAnotherButton.performClick()
        assertEquals(ListsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.btnExit).performClick()
        assertTrue(a.isFinishing)
    }
}
