/*
 * Shared executors: one posts to the main thread, the other is a ModeExecutor built with argument
 * 2.
 */
package app.tasks;

import app.dispatch2.ModeExecutor;

public abstract class TaskExecutors {
    public static final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    public static final ModeExecutor backgroundExecutor = new ModeExecutor(2);
}
