package app.tasks;

import android.os.Looper;

import app.dispatch2.LooperHandler;

import java.util.concurrent.Executor;

/**
 * Every runnable is posted to a handler on the main Looper, so listeners using this executor run
 * on the UI thread.
 */
public final class MainThreadExecutor implements Executor {
    public final LooperHandler handler = new LooperHandler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
