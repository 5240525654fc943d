/*
 * Robolectric test of the parental control screen, run against the stub server. A single test
 * walks through the whole PIN flow in order, because each step depends on the stored PIN left by
 * the step before it. The helper type presses digits on the latest PinEntryDialog, idles the
 * looper and returns the title of the next PIN dialog, if one appeared. The test checks the stored
 * hash in preferences against hashPin. At the end, a category tap with a PIN set should start
 * CategoryLockActivity.
 */
package com.lorvorio.playercore.ui.parental

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.parental.PinEntryDialog
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** The parental PIN (create and confirm, wrong PIN, change) and the category lock behind it. */
@RunWith(RobolectricTestRunner::class)
class ParentalControlActivityTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    /**
     * Ordered by digit, so ids[d] is the button for digit d.
     */
    private val ids = intArrayOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
        R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)

    /**
     * Twenty rounds of 50 ms looper time plus 10 ms real sleep let work done off the main thread
     * post its result back.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

    /** Types [pin] on the open PIN pad and returns the title of the dialog shown next. */
    private fun type(pin: String): String {
        val pad = ShadowDialog.getLatestDialog() as PinEntryDialog
        // it - '0' turns a digit character into its index, e.g. '7' - '0' = 7.
        pin.forEach { pad.findViewById<View>(ids[it - '0']).performClick() }
        idle()
        val next = ShadowDialog.getLatestDialog()
        // Returns "" when no new PIN dialog replaced the pad, as after a wrong PIN or a finished
        // flow; the identity check keeps the old pad from counting as new.
        return if (next is PinEntryDialog && next !== pad) next.title else ""
    }

    /**
     * Reads the stored hash, or null while no PIN has been set.
     */
    private fun hash() = PreferencesProvider.get(org.robolectric.RuntimeEnvironment.getApplication())
        .getString("parental_pin_hash", null)

    @Test fun pinIsCreatedCheckedAndChanged() {
        val a = Robolectric.buildActivity(ParentalControlActivity::class.java).setup().get()
        // With no PIN stored, a category tap must not open a PIN pad.
        a.findViewById<View>(R.id.btnCategoryMovies).performClick()
        assertTrue(ShadowDialog.getLatestDialog() !is PinEntryDialog) // no PIN yet: set one first
        a.findViewById<View>(R.id.btnPinSetup).performClick()
        assertEquals("Confirmar PIN", type("1234"))
        // Confirming with a different PIN returns to "Criar PIN", and the next two entries set
        // 1234.
        assertEquals("Criar PIN", type("4321")) // mismatch starts over
        assertEquals("Confirmar PIN", type("1234"))
        type("1234")
        assertEquals(ParentalControlActivity.hashPin("1234"), hash())
        // Polls up to 100 idle rounds, stopping early once the badge reads "ATIVO".
        repeat(100) { if (a.statusBadge.text != "ATIVO") idle() } // the panel sync runs off the main thread first
        assertEquals("ATIVO", a.statusBadge.text)

        // With a PIN already stored, setup first asks for the current PIN.
        a.findViewById<View>(R.id.btnPinSetup).performClick()
        // A wrong current PIN closes the flow with no new dialog and shows a toast.
        assertEquals("", type("9999"))
        assertEquals("PIN incorreto. Tente novamente.", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.btnPinSetup).performClick()
        // The correct current PIN leads to "Novo PIN", then its confirmation.
        assertEquals("Novo PIN", type("1234"))
        assertEquals("Confirmar Novo PIN", type("5678"))
        type("5678")
        assertEquals(ParentalControlActivity.hashPin("5678"), hash())

        a.findViewById<View>(R.id.btnCategorySeries).performClick()
        // The category lock now needs the new PIN 5678, and the screen it opens receives the
        // category type as an extra.
        type("5678")
        val lock = shadowOf(a).nextStartedActivity
        assertEquals(CategoryLockActivity::class.java.name, lock.component!!.className)
        assertEquals("series", lock.getStringExtra("type"))
    }
}
