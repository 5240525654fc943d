/*
 * Binds the animation tracker to one ImageView, which serves as its view and as the live source of
 * its drawable.
 */
package image.lifecycle;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageViewTarget extends AnimatedImageTracker {
    public final ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and the hash code both follow the wrapped view, so two targets for the same
        // ImageView count as equal.
        return this == obj || obj instanceof ImageViewTarget && Intrinsics.areEqual((Object)this.imageView, (Object)((ImageViewTarget)obj).imageView);
    }

    @Override
    public final ImageView getView() {
        return this.imageView;
    }

    @Override
    public final Drawable getDrawable() {
        return this.imageView.getDrawable();
    }

    @Override
    public final int hashCode() {
        return this.imageView.hashCode();
    }

}
