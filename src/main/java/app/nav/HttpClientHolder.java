/*
 * Keeps one default-configured OkHttpClient, built at class load, so callers share its connection
 * pool and threads.
 */
package app.nav;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {


    public static final HttpClientHolder instance;

    /**
     * 共享的 OkHttpClient 单例
     */
    public static final OkHttpClient client;

    // ── 静态初始化 ─────────────────────────────────────────────────────────────
    static {
        HttpClientHolder ins = new HttpClientHolder();
        instance = ins;

        client = new OkHttpClient();
    }
}
