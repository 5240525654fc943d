/*
 * Serves two separate roles, chosen by constructor. With no arguments it is a lock-guarded FIFO of
 * task callbacks that drain runs one at a time on the calling thread. With the index constructor
 * it appends each reported index to a comma-separated StringBuilder.
 */
package app.tasks;

import app.indexing.IndexCallback;
import app.indexing.IndexOwner;
import app.indexing.IndexSource;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue implements IndexCallback {
    public final Object lock;
    public Object queue;
    public boolean running;

    public ListenerQueue() {
        this.lock = new Object();
    }

    // Index joiner mode: lock holds the builder, running marks the first entry
    public ListenerQueue(IndexOwner owner, StringBuilder builder) {
        this.queue = owner;
        this.lock = builder;
        this.running = true;
    }

    public final void drain(TaskHandle task) {
        synchronized (this.lock) {
            // A null queue means nothing was ever enqueued, so there is nothing to drain.
            if (this.queue == null) {
                return;
            }
            // If another thread is already draining, return; that thread keeps polling until the
            // queue is empty, so it also picks up callbacks added meanwhile.
            boolean running = this.running;
            if (running) {
                return;
            }
            this.running = true;
        }
        do {
            TaskCallback callback;
            synchronized (this.lock) {
                // Polls under the lock but calls dispatch outside it, so a callback can enqueue
                // more work without deadlocking.
                callback = (TaskCallback) ((Queue) this.queue).poll();
                if (callback == null) {
                    this.running = false;
                    return;
                }
            }
            callback.dispatch(task);
        } while (true);
    }

    public final void enqueue(TaskCallback taskCallback) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque<>();
            }
            ((Queue) this.queue).add(taskCallback);
        }
    }

    @Override
    public final void onIndex(IndexSource indexSource, int index) {
        boolean first = this.running;
        Object builder = this.lock;
        // Example: indexes 4 then 7 produce "4, 7"; the first call only clears the flag, so no
        // leading separator is written.
        if (first) {
            this.running = false;
        } else {
            ((StringBuilder) builder).append(", ");
        }
        ((StringBuilder) builder).append(index);
    }
}
