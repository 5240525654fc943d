package app.nav;

import app.lazy.LazyValue;

public final class ApiHolder {

    public static final LazyValue service;
    public static final ApiHolder instance;

    // ── 静态初始化 ─────────────────────────────────────────────────────────────
    static {
        ApiHolder ins = new ApiHolder();
        instance = ins;

        // Set during class initialization, after instance, and wraps the shared factory object.
        service = new LazyValue(ApiClientFactory.instance);
    }


}
