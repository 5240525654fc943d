/*
 * One listener type whose behaviour depends on kind, which each constructor sets. Kind 0 forwards
 * success as a cancel on another adapter, kind 1 counts down a one-shot latch, kind 2 owns a new
 * task handle, and kind 3 cancels a TaskCompletionSource's task.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

public final class ListenerAdapter implements SuccessListener, FailureListener, CanceledListener {
    public final int kind;
    public final Object target;

    public ListenerAdapter() {
        this.kind = 2;
        this.target = new TaskHandleImpl();
    }

    public ListenerAdapter(int marker) {
        this.kind = 1;
        this.target = new CountDownLatch(1);
    }

    public ListenerAdapter(ListenerAdapter listenerAdapter) {
        this.kind = 0;
        this.target = listenerAdapter;
    }

    public ListenerAdapter(TaskCompletionSource taskCompletionSource) {
        this.kind = 3;
        this.target = taskCompletionSource;
    }

    @Override
    public void onCanceled() {
        int kind = this.kind;
        Object object = this.target;
        // Any kind except 1 casts target to TaskCompletionSource, so only kinds 1 and 3 may
        // receive this call.
        switch (kind) {
            default:
                ((TaskCompletionSource) object).task.setCanceled();
                return;
            case 1:
                ((CountDownLatch) object).countDown();
        }
    }

    /**
     * Treats target as a latch for every kind, so only the latch form, kind 1, may receive
     * failures.
     */
    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onSuccess(Object object) {
        int kind = this.kind;
        Object targetObject = this.target;
        // Kind 0 relays success as a cancel to the wrapped adapter; every other kind counts down a
        // latch, which only kind 1 holds.
        switch (kind) {
            default:
                ((CountDownLatch) targetObject).countDown();
                return;
            case 0:
                Void unused = (Void) object;
                ((ListenerAdapter) targetObject).onCanceled();
        }
    }
}
