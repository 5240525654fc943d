package app.prefs;

import app.lazy.LazyValue;

public final class SharedState {
    /**
     * One static instance, shared by every caller in the process.
     */
    public static final LazyValue state = new LazyValue(HttpClientProvider.instance);
}
