/*
 * Sets a view's width to a fraction of its parent's current width, truncated to whole pixels: a
 * 1080 px parent with fraction 0.33 gives 356.4, which becomes 356.
 */
package app.home2

import android.view.View
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

// Sets the view's width to the given fraction of its parent's width.
internal class WidthUpdater(private val view: View, private val fraction: Float, private val mode: Int) : Runnable {
    override fun run() {
        // Every mode computes the width the same way.
        when (mode) {
            0 -> {
                // Throws if the view has no parent or its parent is not a View; a parent that has
                // not been laid out yet has width 0, so the view's width becomes 0.
                val parent = view.parent as View
                val width = parent.width
                val layoutParams = view.layoutParams
                layoutParams.width = (width * fraction).toInt()
                // Assigning the params back makes the view request a new layout, so the new width
                // takes effect.
                view.layoutParams = layoutParams
            }
            1 -> {
                val parent = view.parent as View
                val width = parent.width
                val layoutParams = view.layoutParams
                layoutParams.width = (width * fraction).toInt()
                view.layoutParams = layoutParams
            }
            else -> {
                val defaultValue = SeriesDetailActivity.DEFAULT_VALUE
                val parent = view.parent as View
                val width = parent.width
                val layoutParams = view.layoutParams
                layoutParams.width = (width * fraction).toInt()
                view.layoutParams = layoutParams
            }
        }
    }
}
