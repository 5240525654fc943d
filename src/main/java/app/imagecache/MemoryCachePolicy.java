/*
 * Fixes a memory share of 0.2, or 0.15 when ActivityManager reports a low-RAM device, and marks
 * the policy as enabled and reusable. The constructor never lets a lookup failure escape.
 */
package app.imagecache;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryCachePolicy {

    public final boolean enabled;
    public final double trimRatio;
    public final boolean reusable;

    public MemoryCachePolicy(Context context) {
        // This default stays in place whenever the device check below fails or throws.
        double ratio = 0.2;
        try {
            Object service = androidx.core.content.ContextCompat.getSystemService(context, ActivityManager.class);
            // A null service throws here, and the catch below keeps the 0.2 default.
            kotlin.jvm.internal.Intrinsics.checkNotNull(service);
            // Low-RAM devices get a smaller share.
            if (((ActivityManager) service).isLowRamDevice()) {
                ratio = 0.15;
            }
        } catch (Exception e) {
        }
        this.trimRatio = ratio;
        // Both flags are always true, whatever the device.
        this.enabled = true;
        this.reusable = true;
    }
}
