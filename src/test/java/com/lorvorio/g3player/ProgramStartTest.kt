/*
 * Follows the app's start from the manifest's launcher intent, building each started activity in
 * turn and waiting for it to start the next, for at most 6 screens. Each screen's visible texts
 * are printed. When the window has a size, it is also drawn to a PNG numbered by its 1-based
 * position. The onboarding screen is handled apart: its terms are accepted and its result is
 * delivered to the screen that started it, which then leads on. The test asserts that the first
 * three screens are splash, onboarding and activation.
 */
package com.lorvorio.g3player

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lorvorio.g3player.ui.activation.ActivationActivity
import com.lorvorio.g3player.ui.onboarding.OnboardingActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import stubs.StubServer

/**
 * The program's start: the launcher intent of the manifest, then each screen that the app starts,
 * printed (class and visible texts) and saved as target/screens/NN-Class.png. On the first start the
 * onboarding's terms are accepted. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ProgramStartTest {
    companion object {
        @get:ClassRule @JvmStatic val stubs = StubServer()
    }

    @Test fun theLauncherShowsTheOnboardingThenTheSplashRoutesToActivation() {
        val context = ApplicationProvider.getApplicationContext<G3App>()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val screens = mutableListOf<Class<*>>()
        var caller: Activity? = null
        // The cap of 6 ends the walk even if screens keep starting others. A null intent ends it
        // when a screen starts nothing within 20 s.
        while (intent != null && screens.size < 6) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            screens += type
            if (activity is OnboardingActivity) {
                // Avançar to the terms, then Aceitar: the result goes back to the screen that asked.
                activity.findViewById<View>(R.id.btnAdvance).performClick()
                // One second of looper time lets the terms appear before the screen is shown and
                // accepted.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                show(screens.size, activity)
                activity.findViewById<View>(R.id.btnAccept).performClick()
                // The onboarding's result code and intent are handed to the caller through
                // receiveResult, as the caller would get them in onActivityResult.
                shadowOf(caller).receiveResult(intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                // The next screen comes from the caller, not from the onboarding, and the
                // onboarding is never stored as the caller.
                intent = waitForNextScreen(caller!!)
                continue
            }
            intent = waitForNextScreen(activity)
            show(screens.size, activity)
            caller = activity
        }
        assertEquals(
            listOf(SplashActivity::class.java, OnboardingActivity::class.java, ActivationActivity::class.java),
            screens.take(3)
        )
    }

    /** Runs the main looper and lets background work go on until the screen starts another, or 20 s pass. */
    private fun waitForNextScreen(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Looper time advances in 100 ms steps, and the 20 ms sleep gives background threads
            // real time. The first started intent found is returned.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun show(index: Int, activity: Activity) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // Hidden views and their children are skipped. TextViews add their text, and other
            // views add their content description.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            view.contentDescription?.takeIf { view !is TextView && it.isNotBlank() }?.let { texts += it.toString() }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        println("== Screen $index: ${activity.javaClass.name}\n" + texts.joinToString("\n") { "   $it" })
        // A window that is not yet laid out has zero size and cannot back a bitmap, so it is
        // printed but not saved.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Index 2 with OnboardingActivity gives target/screens/02-OnboardingActivity.png,
            // relative to the working directory.
            val file = File("target/screens/%02d-%s.png".format(index, activity.javaClass.simpleName))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
