/*
 * Coil SizeResolver that asks for a square image whose sides both equal the longer display side.
 * The side is read from the context's display metrics on each call.
 */
package app.layout.size;

import android.content.Context;
import android.util.DisplayMetrics;

import coil.size.Dimension;
import coil.size.Size;
import coil.size.SizeResolver;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenSizeResolver implements SizeResolver {
    public final Context context;

    public ScreenSizeResolver(Context context) {
        this.context = context;
    }

    @Override
    public final Object size(Continuation<? super Size> continuation) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Using the longer side makes the size independent of orientation: 1080x1920 and 1920x1080
        // both give 1920x1920.
        int iMax = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        Dimension.Pixels pixelDimension = new Dimension.Pixels(iMax);
        return new Size(pixelDimension, pixelDimension);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ScreenSizeResolver) {
            ScreenSizeResolver screenSizeResolver = (ScreenSizeResolver) obj;
            // Equality and hashing follow the context, so resolvers for the same context are
            // interchangeable.
            if (Intrinsics.areEqual(this.context, screenSizeResolver.context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.context.hashCode();
    }
}
