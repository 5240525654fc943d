/*
 * Interpolation helpers for animations. lerp blends two floats by a fraction, and mapRange clamps
 * an input to a range and maps it onto an output range through lerp. lerpInt does the same for
 * ints with rounding. A static block builds one shared instance of each of five interpolator
 * curves for callers to reuse.
 */
package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class AnimUtils {

    public static final LinearInterpolator linearInterpolator;
    public static final FastOutSlowInInterpolator anticipateInterpolator;
    public static final FastOutLinearInInterpolator overshootInterpolator;
    public static final LinearOutSlowInInterpolator bounceInterpolator;
    public static final DecelerateInterpolator decelerateInterpolator;

    /**
     * The fraction f3 is not clamped, so values outside 0..1 extrapolate; e.g. lerp(10, 20, 1.5) =
     * 25.
     */
    public static float lerp(float f, float f2, float f3) {
        return (f2 - f) * f3 + f;
    }

    /**
     * Clamps at both ends before dividing, so if f3 equals f4 one of the early returns always
     * fires and no division by zero occurs; e.g. mapRange(0, 100, 10, 20, 15) gives fraction 0.5
     * and returns 50.
     */
    public static float mapRange(float f, float f2, float f3, float f4, float f5) {
        if (f5 <= f3) {
            return f;
        }
        if (f5 >= f4) {
            return f2;
        }
        return lerp(f, f2, (f5 - f3) / (f4 - f3));
    }

    /**
     * The fraction comes first, unlike lerp; e.g. lerpInt(0.25f, 10, 30) = round(5.0) + 10 = 15.
     */
    public static int lerpInt(float f, int i, int i2) {
        return Math.round(f * (i2 - i)) + i;
    }

    // ── 静态初始化 ─────────────────────────────────────────────────────────────
    static {
        // 线性插值器：匀速
        linearInterpolator = new LinearInterpolator();

        anticipateInterpolator = new FastOutSlowInInterpolator();

        overshootInterpolator = new FastOutLinearInInterpolator();

        bounceInterpolator = new LinearOutSlowInInterpolator();

        // 减速插值器：快速开始、逐渐减速
        decelerateInterpolator = new DecelerateInterpolator();
    }
}
