/*
 * Bridges a finished task to a continuation and forwards outcomes into its own TaskHandleImpl.
 * dispatch posts work to the stored executor, using one DispatchRunnable code for kind 0 and
 * another for every other kind. The listener methods copy success, failure or cancellation
 * straight onto the held task.
 */
package app.tasks;

import app.ui.DispatchRunnable;

import java.util.concurrent.Executor;

public final class ContinuationDispatcher implements TaskCallback, SuccessListener, FailureListener, CanceledListener {
    public final Continuation2 continuation;
    public final Executor executor;
    public final int kind;
    public final TaskHandleImpl task;

    public ContinuationDispatcher(Executor executor, Continuation2 continuation, TaskHandleImpl task, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void dispatch(TaskHandle completedTask) {
        int kind = this.kind;
        Executor executor = this.executor;
        // Kind 0 falls out of the switch and posts code 12; any other kind posts code 13 and
        // returns.
        switch (kind) {
            default:
                executor.execute(new DispatchRunnable(13, this, completedTask));
                return;
            case 0:
        }
        executor.execute(new DispatchRunnable(12, this, completedTask));
    }

    @Override
    public final void onCanceled() {
        this.task.setCanceled();
    }

    @Override
    public final void onSuccess(Object object) {
        this.task.setResult(object);
    }

    @Override
    public final void onFailure(Exception exception) {
        this.task.setException(exception);
    }
}
