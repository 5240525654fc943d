/*
 * Draws one centred line of white text and, 8 dp under it, a 3 dp bar a quarter of the view's
 * width that slides from off the left edge to off the right. An endless 1.2 s linear animator
 * exists only between attach and detach. onDraw places the bar from progress, and onMeasure sizes
 * the height from the text size.
 */
package com.lorvorio.playercore.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.base.AnimatorUpdateHandler

/**
 * The loading status line: the current step's text with an accent-coloured bar under it that
 * sweeps while the view is shown (driven through AnimatorUpdateHandler kind 0).
 */
class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // Sixteen scaled pixels, so the label follows the user's font scale.
        textSize = 16 * resources.displayMetrics.scaledDensity
    }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var animator: ValueAnimator? = null

    var text: CharSequence = ""
        private set

    /** 0..1, the position of the sweeping bar. */
    var progress = 0f

    fun setText(value: CharSequence) {
        text = value
        // Mirrored into contentDescription so accessibility services read the current step.
        contentDescription = value
        invalidate()
    }

    fun setAccentColor(color: Int) {
        barPaint.color = color
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh animator is made on every attach; onDetachedFromWindow cancels and drops it, so
        // a detached view keeps nothing running.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(AnimatorUpdateHandler(0, this@LoadingStatusView))
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Text size plus 14 dp (8 dp gap, 3 dp bar, 3 dp spare) plus vertical padding; e.g.
        // density 2 and scaledDensity 2 give 32 + 28 = 60 px before padding.
        val height = (textPaint.textSize + 14 * density).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = width / 2f
        // The baseline sits at paddingTop plus the text size, so descenders reach into the gap
        // above the bar.
        canvas.drawText(text.toString(), centerX, paddingTop + textPaint.textSize, textPaint)
        val barWidth = width / 4f
        val barTop = paddingTop + textPaint.textSize + 8 * density
        // The left edge moves from -barWidth at 0 to width at 1, so the bar enters and leaves
        // fully hidden; e.g. width 400, barWidth 100, progress 0.5 gives left 150.
        val left = (width + barWidth) * progress - barWidth
        canvas.drawRect(left, barTop, left + barWidth, barTop + 3 * density, barPaint)
    }
}
