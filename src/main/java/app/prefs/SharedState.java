/*
 * Holds one OkHttpClient, built by HttpClientProvider on first access and shared after that.
 */
package app.prefs;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

public final class SharedState {
    public static final Lazy<OkHttpClient> state = LazyKt.lazy(HttpClientProvider.INSTANCE);
}
