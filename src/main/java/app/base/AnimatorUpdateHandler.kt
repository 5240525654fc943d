package app.base

import android.animation.ValueAnimator
import android.view.View
import com.lorvorio.playercore.ui.LoadingStatusView

/** Handles alpha-fade and loading-progress animator updates; kind 0 drives the loading view. */
class AnimatorUpdateHandler(
    private val kind: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Nonzero kind expects the faded View as target; a mismatched kind and target throws
        // ClassCastException.
        if (kind != 0) {
            (target as View).alpha = animation.animatedValue as Float
        } else {
            (target as LoadingStatusView).apply {
                // The animator must emit Float values.
                progress = animation.animatedValue as Float
                invalidate()
            }
        }
    }
}
