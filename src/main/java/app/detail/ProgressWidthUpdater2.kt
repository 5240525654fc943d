/*
 * Runnable that resizes a progress fill to a fraction of its parent's width, so it can be posted
 * and run after the parent has a width. The private constructor keeps a mode that picks the branch
 * in run: mode 0 sizes the movie detail fill, mode 1 sizes the series detail fill, and any other
 * mode sizes an arbitrary fill view against a given parent view.
 */
package app.detail

import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlin.math.max

// Ajusta a largura de uma barra de progresso à fração indicada da largura de referência
class ProgressWidthUpdater2 private constructor(private val mode: Int, private val view: Any, private val ratio: Float, private val target: Any) : Runnable {

    /**
     * Generic form with mode 2: view is the parent whose width is measured, and target is the fill
     * being resized.
     */
    constructor(view: View, ratio: Float, target: View) : this(2, view, ratio, target)

    /**
     * Activity form: mode 0 needs a MovieDetailActivity and mode 1 a SeriesDetailActivity, or the
     * cast in run throws ClassCastException.
     */
    constructor(view: BaseActivity, target: ViewGroup.LayoutParams, ratio: Float, mode: Int) : this(mode, view, ratio, target)

    override fun run() { when (mode) {
            0 -> {
                val fg = target as ViewGroup.LayoutParams
                val detailView = view as MovieDetailActivity
                val parentWidth = (detailView.progressFill.parent as View).width
                // The width is truncated toward zero and not clamped, so a parent of 333 px at
                // ratio 0.5 gives 166, and ratio 0 gives 0.
                fg.width = (parentWidth * ratio).toInt()
                detailView.progressFill.layoutParams = fg
            }
            1 -> {
                val fg = target as ViewGroup.LayoutParams
                val detailView = view as SeriesDetailActivity
                val parentWidth = (detailView.continueProgressFill.parent as View).width
                fg.width = (parentWidth * ratio).toInt()
                detailView.continueProgressFill.layoutParams = fg
            }
            else -> {
                val parent = view as View
                val fill = target as View

                // Clamped to at least 1 px; for example, width 600 at ratio 0.25 gives 150, and
                // ratio 0 gives 1.
                val targetWidth = max((parent.width * ratio).toInt(), 1)

                val params = fill.layoutParams
                params.width = targetWidth

                fill.layoutParams = params
            }
        } }
}
