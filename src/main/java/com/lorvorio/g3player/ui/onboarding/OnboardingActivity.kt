/*
 * Runs the two-page onboarding shown before the first access check: a welcome page and a terms
 * page, over an asset background and with the asset logo. onCreate loads the images, starts a
 * one-off logo entrance and an endless pulsing glow, and wires the three buttons to
 * OnboardingClickListener with the codes 0, 1 and 2. Page changes go through slidePages, which
 * moves both pages at once and hands the end of the move to SlideEndListener. Back or escape on
 * the terms page slides back to the welcome page, and onDestroy cancels the glow animator.
 */
package com.lorvorio.g3player.ui.onboarding

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.onboarding.OnboardingClickListener
import app.work2.SlideEndListener
import com.lorvorio.g3player.R

class OnboardingActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var welcomePage: View
    lateinit var termsPage: View
    var logoAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        val fundoView = findViewById<ImageView>(R.id.onboardingBg)
        // A missing or unreadable background asset is ignored, leaving whatever image the layout
        // sets.
        try {
            val inputStream = assets.open("fundo.jpg")
            fundoView.setImageBitmap(BitmapFactory.decodeStream(inputStream))
            inputStream.close()
        } catch (_: Exception) {
        }

        welcomePage = findViewById(R.id.pageWelcome)
        termsPage = findViewById(R.id.pageTerms)

        loadLogo(R.id.logoWelcome)
        loadLogo(R.id.logoTerms)

        // Animação de entrada da logo
        val welcomeLogo = findViewById<View>(R.id.logoWelcome)
        // Starts at 70% size and fully transparent; after a 200 ms delay it grows to full size,
        // and the overshoot tension of 1.3 carries it slightly past 1.0 before it settles.
        welcomeLogo.scaleX = 0.7f
        welcomeLogo.scaleY = 0.7f
        welcomeLogo.alpha = 0f
        welcomeLogo.animate()
            .scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(750)
            .setStartDelay(200)
            .setInterpolator(OvershootInterpolator(1.3f))
            .start()

        // Pulso do halo da logo (infinito)
        logoAnimator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<View>(R.id.logoGlow),
            PropertyValuesHolder.ofFloat("scaleX", 0.85f, 1.15f),
            PropertyValuesHolder.ofFloat("scaleY", 0.85f, 1.15f),
            PropertyValuesHolder.ofFloat("alpha", 0.4f, 0.9f)
        ).apply {
            duration = 1800
            // Repeats forever, going from 0.85 to 1.15 in scale and back with 1.8 s each way; only
            // onDestroy stops it.
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        findViewById<TextView>(R.id.btnAdvance).setOnClickListener(OnboardingClickListener(this, 0))
        findViewById<TextView>(R.id.btnReject).setOnClickListener(OnboardingClickListener(this, 1))
        findViewById<TextView>(R.id.btnAccept).setOnClickListener(OnboardingClickListener(this, 2))

        // Gives the advance button initial focus so key navigation starts there.
        findViewById<TextView>(R.id.btnAdvance).requestFocus()
    }

    fun loadLogo(viewId: Int) {
        val logo = findViewById<ImageView>(viewId)
        try {
            val inputStream = assets.open("logo.png")
            logo.setImageBitmap(BitmapFactory.decodeStream(inputStream))
            inputStream.close()
        } catch (_: Exception) {
            // Falls back to the launcher icon when logo.png cannot be opened.
            logo.setImageResource(R.mipmap.ic_launcher)
        }
    }

    /**
     * Move as duas páginas em direções opostas ao mesmo tempo:
     * a página atual desliza para fora e a destino entra.
     */
    fun slidePages(current: View, target: View, forward: Boolean) {
        val distance = resources.displayMetrics.widthPixels.toFloat()
        // With forward true the target enters from the left and the current page leaves to the
        // right; on a 1080-px-wide screen the target starts at -1080 and both pages move 1080 px
        // in 360 ms.
        target.translationX = if (forward) -distance else distance
        target.visibility = View.VISIBLE
        target.animate()
            .translationX(0f)
            .setDuration(360)
            .setInterpolator(DecelerateInterpolator())
            .start()
        current.animate()
            .translationX(if (forward) distance else -distance)
            .setDuration(360)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction(SlideEndListener(current, forward, this))
            .start()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (termsPage.visibility == View.VISIBLE) {
                    // Back on the terms page reuses the forward slide, which brings the welcome
                    // page in from the left and consumes the key; every other case goes to the
                    // default handling.
                    slidePages(termsPage, welcomePage, true)
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        logoAnimator?.cancel()
    }
}
