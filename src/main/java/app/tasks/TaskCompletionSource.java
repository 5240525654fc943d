/*
 * Owns a task handle and lets callers complete it with a result or an exception.
 */
package app.tasks;

import java.util.Objects;

public final class TaskCompletionSource {
    public final TaskHandleImpl task = new TaskHandleImpl();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(ListenerAdapter source) {
        // Cancels this source's task once the given signal succeeds
        ListenerAdapter cancelListener = new ListenerAdapter(this);
        // Chain: when the source's task succeeds, successListener (kind 0) cancels cancelListener
        // (kind 3), which in turn cancels this object's task.
        ListenerAdapter successListener = new ListenerAdapter(cancelListener);
        ((TaskHandleImpl) source.target).addSuccessListener(TaskExecutors.mainThreadExecutor, successListener);
    }

    public final void setException(Exception exception) {
        TaskHandleImpl task = this.task;
        Objects.requireNonNull(exception, "Exception must not be null");
        Object lock = task.lock;
        synchronized (lock) {
            // The first completion wins; a later setException returns here and leaves the stored
            // exception unchanged.
            boolean complete = task.complete;
            if (complete) {
                return;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners drain outside the lock, so their callbacks can touch the task without
        // deadlocking.
        task.listenerQueue.drain(task);
    }

    public final void setResult(Object object) {
        this.task.deliverResult(object);
    }
}
