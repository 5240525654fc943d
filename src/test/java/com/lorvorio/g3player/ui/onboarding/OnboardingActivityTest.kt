package com.lorvorio.g3player.ui.onboarding

import android.app.Activity
import android.os.Looper
import android.view.View
import com.lorvorio.g3player.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J5: welcome -> terms with the slide, then accept or reject. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnboardingActivityTest {
    private fun advanced(): OnboardingActivity {
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        a.findViewById<View>(R.id.btnAdvance).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, a.termsPage.visibility)
        assertEquals(View.GONE, a.welcomePage.visibility)
        return a
    }

    @Test fun acceptFinishesWithOk() {
        val a = advanced()
        a.findViewById<View>(R.id.btnAccept).performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test fun rejectLeavesTheApp() {
        val a = advanced()
        a.findViewById<View>(R.id.btnReject).performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }
}
