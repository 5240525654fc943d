package core;

import android.content.Context;

import scopes.ActivityScopes;
import core.n_2;

public final class ServiceLocator {
    public static n_2 instance;
    public static final ServiceLocator lock = new ServiceLocator();

    /**
     * The unlocked read is a fast path. The re-read under the lock keeps two racing first callers
     * from both calling ActivityScopes.create.
     */
    public static final n_2 getInstance(Context context) {
        n_2 loader;
        n_2 cached = instance;
        if (cached == null) {
            synchronized (lock) {
                loader = instance;
                if (loader == null) {
                    context.getApplicationContext();
                    loader = ActivityScopes.create(context);
                    instance = loader;
                }
            }
            return loader;
        }
        return cached;
    }
}
