/*
 * Opens the profile wizard, lets its startup work settle, opens the pairing dialog and taps a
 * six-digit code key by key, then waits for the dialog to close. It then checks that the paired
 * account's profiles were written to the database and that the wizard went on to the splash
 * screen. The StubServer is a class rule, so it is running before any activity is built.
 */
package app.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.status.AppHolder
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer

/** A new profile's wizard pairs with another device's account by its 6-digit code (portal stand-in). */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    @Test fun pairByCodeBringsTheAccountProfiles() {
        val w = Robolectric.buildActivity(ProfileWizardActivity::class.java).setup().get()
        // About 100 rounds of 20 ms looper time plus a 10 ms real sleep let the wizard's
        // background startup finish before the link button is used.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        w.linkButton.performClick()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        "482913".forEach { d ->
            val keys = ArrayList<View>()
            root.findViewsWithText(keys, d.toString(), View.FIND_VIEWS_WITH_TEXT)
            // findViewsWithText matches by containment, so the exact text check picks the key that
            // shows only this digit.
            keys.first { (it as TextView).text == d.toString() }.performClick()
        }
        var n = 0
        // Polls until the dialog closes once the code is accepted, and gives up after 300 rounds
        // so a stuck dialog reaches the assertions instead of hanging.
        while (ShadowDialog.getLatestDialog().isShowing && n++ < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        val names = runBlocking { AppHolder.get().database.profileDao().getAllProfiles() }.map { it.name }
        assertTrue(names.containsAll(listOf("Ana", "Pedro")))
        assertEquals(
            "com.lorvorio.g3player.ui.splash.SplashActivity",
            shadowOf(w).nextStartedActivity.component!!.className
        )
    }
}
