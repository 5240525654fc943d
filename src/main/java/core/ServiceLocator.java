package core;

import android.content.Context;

import coil.Coil;
import coil.ImageLoader;

public final class ServiceLocator {
    public static ImageLoader instance;
    public static final ServiceLocator lock = new ServiceLocator();

    /**
     * The unlocked read is a fast path. The re-read under the lock keeps two racing first callers
     * from both asking Coil for its loader.
     */
    public static final ImageLoader getInstance(Context context) {
        ImageLoader loader;
        ImageLoader cached = instance;
        if (cached == null) {
            synchronized (lock) {
                loader = instance;
                if (loader == null) {
                    context.getApplicationContext();
                    loader = Coil.imageLoader(context);
                    instance = loader;
                }
            }
            return loader;
        }
        return cached;
    }
}
