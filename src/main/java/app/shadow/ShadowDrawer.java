/*
 * Holds the path, paints and colours for drawing shadows. The three colours are black at alpha 68,
 * 20 and 0. The static gradient arrays start as transparent colours with stops at 0, 0.5 and 1,
 * with the four-stop set repeating 0.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowDrawer {
    public static final int[] startColors;
    public static final float[] startPositions;
    public static final int[] endColors;
    public static final float[] endPositions;

    public final Path path = new Path();
    public final Paint strokePaint = new Paint();
    public final Paint fillPaint = new Paint();

    public int spotShadowColor = ColorUtils.setAlphaComponent(-16777216, 68);
    public int keyShadowColor = ColorUtils.setAlphaComponent(-16777216, 20);
    public int ambientShadowColor = ColorUtils.setAlphaComponent(-16777216, 0);

    public final Paint cornerPaint;
    public final Paint edgePaint;

    public ShadowDrawer() {

        fillPaint.setColor(spotShadowColor);

        strokePaint.setColor(0);

        // Flag 4 is Paint.DITHER_FLAG. edgePaint copies this paint's settings at construction
        // time.
        Paint paint = new Paint(4);
        paint.setStyle(Paint.Style.FILL);
        cornerPaint = paint;

        edgePaint = new Paint(cornerPaint);
    }

    static {
        int[] iArr = new int[3];
        startColors = iArr;
        
        startPositions = new float[]{0.0f, 0.5f, 1.0f};
        
        int[] iArr2 = new int[4];
        endColors = iArr2;
        
        endPositions = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    }
}
