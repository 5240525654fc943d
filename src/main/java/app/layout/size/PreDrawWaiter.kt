package app.layout.size

import android.view.View
import android.widget.ImageView
import coil.size.Size
import coil.size.ViewSizeResolver
import kotlinx.coroutines.suspendCancellableCoroutine

// A SizeResolver that waits for the target's view tree to be ready.
internal class PreDrawWaiter(
    targetView: ImageView,
    private val awaitEnabled: Boolean
) : ViewSizeResolver<View> {

    /**
     * The view is held as a plain View because only its identity and view tree observer are used
     * here.
     */
    private val targetView: View = targetView

    override val view: View get() = targetView

    override val subtractPadding: Boolean get() = awaitEnabled

    override suspend fun size(): Size {
        // Use the current size right away when it is already known.
        android.support.v4.media.a.c(this)?.let { return it }
        return suspendCancellableCoroutine { continuation ->
                val viewTreeObserver = targetView.viewTreeObserver
                val preDrawListener = PreDrawSizeListener(
                    this,
                    viewTreeObserver,
                    continuation
                )
                viewTreeObserver.addOnPreDrawListener(preDrawListener)

                // Cancellation removes the pre-draw listener so it does not stay registered after
                // the caller stops waiting.
                continuation.invokeOnCancellation {
                    // A dead observer can no longer remove listeners; the view's current one can.
                    if (viewTreeObserver.isAlive) viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                    else targetView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreDrawWaiter) return false
        // Waiters for the same view with the same flag compare equal.
        return targetView == other.targetView && awaitEnabled == other.awaitEnabled
    }

    override fun hashCode(): Int {
        return 31 * targetView.hashCode() + awaitEnabled.hashCode()
    }
}
