/*
 * Starts the speed test screen while a StubServer class rule is running. It waits up to 30 s of
 * real time, idling the main looper every 50 ms, until the results card appears. It then checks
 * that the overlay is gone and that each value is formatted: speeds as a number followed by Mbps,
 * ping and jitter as whole numbers.
 */
package app.speedtest

import android.view.View
import com.lorvorio.playercore.ui.speed.SpeedTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/** The screen runs ping, jitter, download and upload against speed.cloudflare.com (the stub). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpeedTestActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val stubs = StubServer()
    }

    @Test fun measuresAndShowsResults() {
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.resultsCard.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, activity.resultsCard.visibility)
        assertEquals(View.GONE, activity.loadingOverlay.visibility)
        // The download text is passed as the failure message, so a badly formatted value shows up
        // in the report.
        assertTrue(activity.downloadSpeed.text.toString(), activity.downloadSpeed.text.matches(Regex("[0-9.,]+ Mbps")))
        assertTrue(activity.uploadSpeed.text.matches(Regex("[0-9.,]+ Mbps")))
        assertTrue(activity.pingValue.text.matches(Regex("\\d+")))
        assertTrue(activity.jitterValue.text.matches(Regex("\\d+")))
    }
}
