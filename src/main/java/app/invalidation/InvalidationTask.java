/*
 * Runs one of two jobs for a MultiInstanceClient, chosen by kind. Kind 0 registers the client's
 * stub and name with the remote service, keeps the returned number as the client's version, and
 * then adds the client's observer to the tracker. Any other kind takes the observer's entry out of
 * the tracker's j and may then update the writable database.
 */
package app.invalidation;

import android.os.RemoteException;
import android.util.Log;


import java.util.Arrays;

public final class InvalidationTask implements Runnable {
    // 0 registers the client with the service, 1 removes the client's observer
    public final int kind;
    public final MultiInstanceClient client;

    public InvalidationTask(MultiInstanceClient multiInstanceClient, int i) {
        this.kind = i;
        this.client = multiInstanceClient;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MultiInstanceClient multiInstanceClient = this.client;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(multiInstanceClient, "this$0");
                try {
                    // keeps the RemoteException handler reachable for the compiler
                    if (false) {
                        throw (RemoteException) null;
                    }
                    MultiInstanceService service = multiInstanceClient.service;
                    // Without a service nothing is registered and the observer is not added.
                    if (service != null) {
                        // The version is stored before the observer is added, so broadcasts from
                        // TableObserver carry the number just returned.
                        multiInstanceClient.version = service.d(multiInstanceClient.stub, multiInstanceClient.name);
                        multiInstanceClient.tracker.a(multiInstanceClient.observer);
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
                    return;
                }
            default:
                MultiInstanceClient multiInstanceClient2 = this.client;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(multiInstanceClient2, "this$0");
                InvalidationTracker invalidationTracker = multiInstanceClient2.tracker;
                TableObserver tableObserver = multiInstanceClient2.observer;
                invalidationTracker.getClass();
                ObserverEntry entry;
                // The lookup-and-remove on j runs under j's own lock; the rest runs outside it.
                synchronized (invalidationTracker.j) {
                    entry = (ObserverEntry) invalidationTracker.j.h(tableObserver);
                }
                // Work goes on only when the observer had an entry and i.c returns true for a copy
                // of its b array; the database is touched only if m() returns true.
                if (entry != null && invalidationTracker.i.c(Arrays.copyOf(entry.b, entry.b.length))) {
                    Database database = invalidationTracker.a;
                    if (database.m()) {
                        invalidationTracker.d(database.h().getWritableDatabase());
                    }
                    return;
                }
                return;
        }
    }
}
