/*
 * Adapts one listener or continuation to a task's callback queue. dispatch checks the task's
 * outcome against the kind fixed by the constructor and, when it matches, posts a runnable to the
 * stored executor. Kinds 0 to 3 serve cancel, complete, failure and success listeners. Kind 4
 * wraps a success continuation and forwards outcomes into the task it completes through the
 * listener methods.
 */
package app.tasks;

import app.dispatch2.ModeExecutor;
import app.ui.DispatchRunnable;

import java.util.concurrent.Executor;

public final class TaskDispatcher implements TaskCallback, SuccessListener, FailureListener, CanceledListener {
    public final Executor executor;
    public final Object listener;
    public final int kind;
    public final Object lock;

    public TaskDispatcher(ModeExecutor modeExecutor, CanceledListener canceledListener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = modeExecutor;
        this.listener = canceledListener;
    }

    public TaskDispatcher(ModeExecutor modeExecutor, FailureListener failureListener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = modeExecutor;
        this.listener = failureListener;
    }

    public TaskDispatcher(Executor executor, CompleteListener completeListener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = completeListener;
    }

    public TaskDispatcher(Executor executor, SuccessListener successListener) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = successListener;
    }

    // For this kind, lock holds the continuation and listener the task it completes
    public TaskDispatcher(Executor executor, SuccessContinuation successContinuation, TaskHandleImpl task) {
        this.kind = 4;
        this.executor = executor;
        this.lock = successContinuation;
        this.listener = task;
    }

    /**
     * Kind 0 posts a ContinuationRunner only for canceled tasks, and that runner calls the
     * listener under this same lock.
     */
    private void dispatchCanceled(TaskHandle task) {
        if (((TaskHandleImpl) task).canceled) {
            // Skips posting when no listener was supplied at construction.
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new ContinuationRunner(this));
            return;
        }
    }

    private void dispatchFailure(TaskHandle task) {
        // Failure here means neither successful nor canceled, so a cancellation never reaches a
        // failure listener.
        if (!task.isSuccessful() && !((TaskHandleImpl) task).canceled) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new DispatchRunnable(15, this, task));
            return;
        }
    }

    /**
     * Kind 1 posts for every outcome alike: success, failure or cancellation.
     */
    private void dispatchComplete(TaskHandle task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new DispatchRunnable(14, this, task));
    }

    @Override
    public final void dispatch(TaskHandle task) {
        int kind = this.kind;
        switch (kind) {
            // The default branch covers kind 4 and posts code 17 whatever the outcome.
            default: {
                this.executor.execute(new DispatchRunnable(17, this, task));
                break;
            }
            case 3: {
                // Kind 3 stays silent for any task whose isSuccessful is false.
                if (!task.isSuccessful()) {
                    return;
                }
                synchronized (this.lock) {
                    if (this.listener == null) {
                        return;
                    }
                }
                this.executor.execute(new DispatchRunnable(16, this, task));
                break;
            }
            case 2: {
                this.dispatchFailure(task);
                break;
            }
            case 1: {
                this.dispatchComplete(task);
                break;
            }
            case 0: {
                this.dispatchCanceled(task);
            }
        }
    }

    /**
     * Valid only for kind 4, where listener holds the TaskHandleImpl; these three methods copy the
     * continuation's outcome onto it.
     */
    @Override
    public final void onCanceled() {
        ((TaskHandleImpl) this.listener).setCanceled();
    }

    @Override
    public final void onFailure(Exception exception) {
        ((TaskHandleImpl) this.listener).setException(exception);
    }

    @Override
    public final void onSuccess(Object object) {
        ((TaskHandleImpl) this.listener).setResult(object);
    }
}
