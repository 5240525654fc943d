/*
 * Bundles the application context, the shared HomeAdapterCallback instance and a new StoreHolder.
 * Storing getApplicationContext instead of the given context keeps a long-lived holder from
 * pinning an activity.
 */
package core;

import android.content.Context;

import app.util2.HomeAdapterCallback;
import app.util2.StoreHolder;
import app.viewrequest.ActivityLifecycleListener;

public final class AppComponents {
    public final Context appContext;
    public final ActivityLifecycleListener config;
    public final StoreHolder store;

    public AppComponents(Context context) {
        this.appContext = context.getApplicationContext();
        this.config = HomeAdapterCallback.instance;
        this.store = new StoreHolder();
    }
}
