package app.thread;

import callback.ConfirmAction;

/**
 * Runs onFinish on the new thread once start() is called.
 */
public final class CallbackThread extends Thread {
    public final ConfirmAction onFinish;

    public CallbackThread(ConfirmAction confirmAction) {
        this.onFinish = confirmAction;
    }

    @Override
    public final void run() {
        onFinish.invoke();
    }
}
