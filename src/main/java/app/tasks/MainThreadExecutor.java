/*
 * Executor that posts each runnable to a Handler on the main looper, so work runs later on the
 * main thread and never inline.
 */
package app.tasks;

import android.os.Looper;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
