/*
 * Waits for a pre-draw pass that yields a non-null Size for the view. It then unregisters itself
 * and resumes the suspended continuation with that Size, once.
 */
package app.layout.size;

import android.view.ViewTreeObserver;

import coil.size.Size;

import kotlinx.coroutines.CancellableContinuation;

public final class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final CancellableContinuation continuation;
    public final ViewTreeObserver observer;
    public boolean resumed;
    public final PreDrawWaiter view;

    public PreDrawSizeListener(PreDrawWaiter preDrawWaiter, ViewTreeObserver viewTreeObserver, CancellableContinuation cancellableContinuation) {
        this.view = preDrawWaiter;
        this.observer = viewTreeObserver;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final boolean onPreDraw() {
        // A null result leaves the listener registered, so the next pre-draw pass tries again.
        Size sizeResolveSize = android.support.v4.media.a.c(this.view);
        if (sizeResolveSize != null) {
            ViewTreeObserver viewTreeObserver = this.observer;
            // The captured observer may have died after the view tree changed; the listener is
            // then removed from the view's current observer instead.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(this);
            } else {
                this.view.getView().getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Resume only once, even if more pre-draw passes arrive.
            if (!this.resumed) {
                this.resumed = true;
                this.continuation.resumeWith(sizeResolveSize);
            }
        }
        // Returning true lets the current draw proceed.
        return true;
    }
}
