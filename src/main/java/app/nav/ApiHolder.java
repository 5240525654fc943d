/*
 * Holds a process-wide G3Api behind a kotlin Lazy, so ApiClientFactory.INSTANCE builds it on first
 * access rather than at class load.
 */
package app.nav;

import com.lorvorio.g3player.data.api.G3Api;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ApiHolder {

    public static final Lazy<G3Api> service;
    public static final ApiHolder instance;

    // ── 静态初始化 ─────────────────────────────────────────────────────────────
    static {
        ApiHolder ins = new ApiHolder();
        instance = ins;

        service = LazyKt.lazy(ApiClientFactory.INSTANCE);
    }


}
