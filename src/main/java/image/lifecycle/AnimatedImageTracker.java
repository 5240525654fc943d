/*
 * Keeps an image view's animated drawable in step with a lifecycle owner, and swaps drawables so
 * that only the current one can be animating. Its methods cast this to ImageViewTarget to reach
 * the view, so a subclass of any other type fails with ClassCastException.
 */
package image.lifecycle;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import coil.transition.TransitionTarget;

import kotlin.jvm.internal.Intrinsics;

/**
 * Drives the ImageView's Animatable drawable from `running`: onStart sets it and starts the
 * drawable, onStop clears it and stops it.
 */
public abstract class AnimatedImageTracker implements DefaultLifecycleObserver, TransitionTarget {
    /**
     * Starts false, so a drawable set before onStart stays stopped until then.
     */
    public boolean running = false;

    @Override
    public final void onCreate(LifecycleOwner owner) {}

    @Override
    public final void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        android.support.v4.media.a.a(owner);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {}

    @Override
    public final void onStart(LifecycleOwner owner) {
        this.running = true;
        syncAnimation();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        this.running = false;
        syncAnimation();
    }

    public final void syncAnimation() {
        // The view may hold a non-animated drawable or none at all; in both cases there is nothing
        // to start or stop.
        Drawable drawable = ((ImageViewTarget) this).imageView.getDrawable();
        Animatable animatable = (Animatable) ((Animatable) null);
        if (drawable instanceof Animatable) {
            animatable = (Animatable) drawable;
        }

        if (animatable == null) {
            return;
        }

        if (this.running) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    public final void setDrawableAnimated(Drawable drawable) {
        final ImageView imageView2 = ((ImageViewTarget) this).imageView;

        Drawable drawable2 = imageView2.getDrawable();
        Animatable animatable = (Animatable) ((Animatable) null);
        if (drawable2 instanceof Animatable) {
            animatable = (Animatable) drawable2;
        }

        // The outgoing drawable is stopped first so it cannot keep animating after it is replaced.
        if (animatable != null) {
            animatable.stop();
        }

        imageView2.setImageDrawable(drawable);
        // The new drawable then starts only if running is already true.
        syncAnimation();
    }
}
