package image.lifecycle;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.d_2;
import androidx.lifecycle.u_2;

import c9.b_2;

/**
 * Drives the ImageView's Animatable drawable from `running`: g sets it and starts the drawable, h
 * clears it and stops it.
 */
public abstract class AnimatedImageTracker implements d_2, LifecycleAnimationListener {
    public boolean running = false;

    @Override
    public final void b(u_2 owner) {}

    @Override
    public final void a(u_2 owner) {
        b_2.B("owner", owner);
    }

    @Override
    public final void c(u_2 owner) {
        android.support.v4.media.a.a(owner);
    }

    @Override
    public final void e(u_2 owner) {}

    @Override
    public final void g(u_2 owner) {
        this.running = true;
        syncAnimation();
    }

    @Override
    public final void h(u_2 owner) {
        this.running = false;
        syncAnimation();
    }

    /**
     * Casts itself to ImageViewTarget, so any other subclass throws ClassCastException here.
     */
    public final void syncAnimation() {
        Drawable drawable = ((ImageViewTarget) this).imageView.getDrawable();
        Animatable animatable = (Animatable) ((Animatable) null);
        // A null or non-animated drawable fails instanceof and is ignored.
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

    /**
     * The old drawable is stopped before it is swapped out; the new one starts only while
     * `running` is true.
     */
    public final void setDrawableAnimated(Drawable drawable) {
        final ImageView imageView2 = ((ImageViewTarget) this).imageView;

        Drawable drawable2 = imageView2.getDrawable();
        Animatable animatable = (Animatable) ((Animatable) null);
        if (drawable2 instanceof Animatable) {
            animatable = (Animatable) drawable2;
        }

        if (animatable != null) {
            animatable.stop();
        }

        imageView2.setImageDrawable(drawable);
        syncAnimation();
    }
}
