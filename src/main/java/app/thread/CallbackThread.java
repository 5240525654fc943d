/*
 * Calls the supplied function once on this new thread when started and ignores its result.
 */
package app.thread;

import kotlin.jvm.functions.Function0;

public final class CallbackThread extends Thread {
    public final Function0<?> onFinish;

    public CallbackThread(Function0<?> confirmAction) {
        this.onFinish = confirmAction;
    }

    @Override
    public final void run() {
        onFinish.invoke();
    }
}
