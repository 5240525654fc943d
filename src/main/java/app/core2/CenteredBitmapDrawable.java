/*
 * Drawable that fills its bounds with a solid background paint and draws a bitmap over it, scaled
 * to cover the bounds with its aspect ratio kept and centered, so any overflow is cropped evenly
 * on both sides. setAlpha and setColorFilter change only the bitmap paint, never the background
 * fill.
 */
package app.core2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;


import kotlin.Pair;

public final class CenteredBitmapDrawable extends Drawable {
    public final Bitmap bitmap;
    public final Paint backgroundPaint;
    public final Paint bitmapPaint;

    public CenteredBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        Paint paint = new Paint();
        paint.setColor(-16777216);
        this.backgroundPaint = paint;
        Paint paint2 = new Paint(2);
        // An alpha of 128 out of 255 draws the bitmap at about half opacity over the background.
        paint2.setAlpha(128);
        this.bitmapPaint = paint2;
    }

    public final void draw(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        Rect bounds = getBounds();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        canvas.drawRect((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom, this.backgroundPaint);
        Bitmap bitmap = this.bitmap;
        // A recycled bitmap is skipped, leaving only the background fill.
        if (!bitmap.isRecycled()) {
            // Scale the bitmap to cover the bounds while keeping its aspect ratio
            float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
            // Example: a 1920x1080 bitmap (ratio 1.78) in 1000x1000 bounds (ratio 1) is relatively
            // wider, so its height is fitted, giving 1777x1000.
            Pair<Integer, Integer> pair = width > ((float) bounds.width()) / ((float) bounds.height()) ? new Pair<>((int) (((float) bounds.height()) * width), bounds.height()) : new Pair<>(bounds.width(), (int) (((float) bounds.width()) / width));
            int intValue = pair.getFirst();
            int intValue2 = pair.getSecond();
            // These offsets center the scaled image: 1777 wide in 1000 puts the left edge at (1000
            // - 1777) / 2 = -388.5, cropping 388.5 px on each side.
            float width2 = (((float) (bounds.width() - intValue)) / 2.0f) + ((float) bounds.left);
            float height = (((float) (bounds.height() - intValue2)) / 2.0f) + ((float) bounds.top);
            canvas.drawBitmap(bitmap, (Rect) null, new RectF(width2, height, (float) intValue + width2, (float) intValue2 + height), this.bitmapPaint);
        }
    }

    public final int getOpacity() {
        return -1;
    }

    public final void setAlpha(int alpha) {
        this.bitmapPaint.setAlpha(alpha);
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        this.bitmapPaint.setColorFilter(colorFilter);
    }
}
