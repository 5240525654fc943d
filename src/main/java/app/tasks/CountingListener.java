/*
 * Tracks a fixed number of underlying tasks and completes one combined task once every one of them
 * has reported. Each callback bumps its counter under a shared lock and then checks whether the
 * sum has reached total. Failure wins over cancellation, and cancellation wins over success.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

public final class CountingListener implements SuccessListener, FailureListener, CanceledListener {
    public boolean cancelled;
    public int cancelCount;
    public Exception exception;
    public int failureCount;
    public final Object lock = new Object();
    public final int total;
    public final TaskHandleImpl task;
    public int successCount;

    public CountingListener(int total, TaskHandleImpl task) {
        this.total = total;
        this.task = task;
    }

    public final void checkCompletion() {
        // Example: total 3 with two successes and one failure gives finished 3, so the task fails
        // with the message "1 out of 3 underlying tasks failed".
        int finished = this.successCount + this.failureCount + this.cancelCount;
        int total = this.total;
        // The test uses ==, so with total 0 no callback ever completes the task, and callbacks
        // beyond total never complete it again.
        if (finished == total) {
            Exception exception = this.exception;
            TaskHandleImpl task = this.task;
            if (exception != null) {
                task.setException(new ExecutionException(this.failureCount + " out of " + total + " underlying tasks failed", this.exception));
                return;
            }
            if (this.cancelled) {
                task.setCanceled();
                return;
            }
            task.setResult(null);
        }
    }

    @Override
    public void onCanceled() {
        synchronized (this.lock) {
            this.cancelCount++;
            this.cancelled = true;
            this.checkCompletion();
            return;
        }
    }

    @Override
    public void onFailure(Exception exception) {
        synchronized (this.lock) {
            this.failureCount++;
            // Only the latest failure is kept as the cause; earlier failures are counted but their
            // exceptions are dropped.
            this.exception = exception;
            this.checkCompletion();
            return;
        }
    }

    @Override
    public void onSuccess(Object object) {
        synchronized (this.lock) {
            this.successCount++;
            this.checkCompletion();
            return;
        }
    }
}
