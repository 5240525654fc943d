/*
 * Robolectric tests of the first-run flow: the splash starts onboarding for a result, and answer()
 * builds that onboarding activity from the same intent, moves from welcome to terms, presses a
 * button and hands the result back to the splash by hand. Accepting is stored in preferences, so a
 * later splash does not ask again. Rejecting finishes the splash.
 */
package com.lorvorio.g3player.ui.onboarding

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding from the start: the first splash asks for the onboarding; welcome -> terms, then accept or reject. */
@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    /**
     * setup() runs the full lifecycle, so by the time it returns the splash has already made its
     * onboarding request.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Answers the splash's onboarding with the user's choice on the terms page. */
    private fun answer(splash: SplashActivity, button: Int) {
        // Uses the onboarding request the splash made, so the activity built next gets exactly the
        // intent the splash sent.
        val ask = shadowOf(splash).nextStartedActivityForResult
        val a = Robolectric.buildActivity(OnboardingActivity::class.java, ask.intent).setup().get()
        a.findViewById<View>(R.id.btnAdvance).performClick()
        // Advances the main looper by one second so the page change started by the advance button
        // completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, a.termsPage.visibility)
        assertEquals(View.GONE, a.welcomePage.visibility)
        a.findViewById<View>(button).performClick()
        assertTrue(a.isFinishing)
        // Robolectric does not deliver results between activities, so the onboarding's result code
        // and intent are passed to the splash here.
        shadowOf(splash).receiveResult(ask.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
    }

    @Test fun acceptIsRecordedAndTheNextStartSkipsIt() {
        answer(start(), R.id.btnAccept)
        assertTrue(PreferencesProvider.get(ApplicationProvider.getApplicationContext()).getBoolean("onboarding_accepted", false))
        // A second splash makes no onboarding request, because the stored accepted flag lets it
        // skip that step.
        assertNull(shadowOf(start()).nextStartedActivityForResult)
    }

    @Test fun rejectLeavesTheApp() {
        val s = start()
        answer(s, R.id.btnReject)
        assertTrue(s.isFinishing)
    }
}
