/*
 * Clips a view to a rounded rectangle that spans its full current width and height, with the
 * corner radius fixed at construction. Both branches of the mode switch build the same outline.
 */
package app.home2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public final float radius;

    public RoundOutlineProvider(float radius, int mode) {
        this.mode = mode;
        this.radius = radius;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                // The size is read at each call, so the outline uses the view's dimensions at that
                // moment; Outline takes the radius in pixels.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
                return;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
                return;
        }
    }
}
