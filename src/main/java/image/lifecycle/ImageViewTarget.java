package image.lifecycle;

import android.widget.ImageView;

import c9.b_2;

public final class ImageViewTarget extends AnimatedImageTracker {
    public final ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Equality and hash follow the wrapped ImageView, so two targets for one view compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ImageViewTarget && b_2.k((Object)this.imageView, (Object)((ImageViewTarget)obj).imageView);
    }

    @Override
    public final int hashCode() {
        return this.imageView.hashCode();
    }

}
