package app.layout.size

import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.suspendCancellableCoroutine

// A SizeResolver that waits for the target's view tree to be ready.
internal class PreDrawWaiter(
    targetView: ImageView,
    private val awaitEnabled: Boolean
) : SizeResolver {

    /**
     * The view is held as a plain View because only its identity and view tree observer are used
     * here.
     */
    private val targetView: View = targetView

    override suspend fun resolve(): Any {
        // Use the current size right away when it is already known.
        android.support.v4.media.a.c(this)?.let { return it }
        return suspendCancellableCoroutine { continuation ->
                val viewTreeObserver = targetView.viewTreeObserver
                val preDrawListener = PreDrawSizeListener(
                    aliveObserver = viewTreeObserver,
                    continuation = continuation,
                    resolver = this
                )
                viewTreeObserver.addOnPreDrawListener(preDrawListener)

                // Cancellation removes the pre-draw listener so it does not stay registered after
                // the caller stops waiting.
                continuation.invokeOnCancellation {
                    viewTreeObserver.removePreDrawListenerSafe(preDrawListener)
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
