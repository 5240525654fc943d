/*
 * A cancel-kind TaskDispatcher posts this runnable to its executor; it calls that dispatcher's
 * cancel listener while holding the dispatcher's lock.
 */
package app.tasks;

public final class ContinuationRunner implements Runnable {
    public final TaskDispatcher target;

    public ContinuationRunner(TaskDispatcher taskDispatcher) {
        this.target = taskDispatcher;
    }

    @Override
    public final void run() {
        TaskDispatcher taskDispatcher = this.target;
        synchronized (taskDispatcher.lock) {
            Object listener = taskDispatcher.listener;
            if (listener != null) {
                ((CanceledListener) listener).onCanceled();
            }
        }
    }
}
