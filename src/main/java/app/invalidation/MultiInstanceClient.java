/*
 * Holds the state shared by the stub, the two tasks, the observer and the connection: the service,
 * the version it returned and the disposed flag. The constructor builds these pieces around this
 * object and then binds to the service named by the intent.
 */
package app.invalidation;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiInstanceClient {
    public final AtomicBoolean disposed;
    public final Executor executor;
    public final String name;
    public final InvalidationTask notifyTask;
    public final TableObserver observer;
    public final InvalidationTask registerTask;
    public MultiInstanceService service;
    public final InvalidationStub stub;
    public final InvalidationTracker tracker;
    public int version;

    public MultiInstanceClient(Context context, String str, Intent intent, InvalidationTracker invalidationTracker, Executor executor2) {
        this.name = str;
        this.tracker = invalidationTracker;
        this.executor = executor2;
        Context applicationContext = context.getApplicationContext();
        this.stub = new InvalidationStub(this);
        this.disposed = new AtomicBoolean(false);
        ClientConnection clientConnection = new ClientConnection(0, this);
        this.registerTask = new InvalidationTask(this, 0);
        this.notifyTask = new InvalidationTask(this, 1);
        // The observer covers the keys of tracker.d as they are at construction; keys added later
        // are not included.
        String[] strArr = (String[]) invalidationTracker.d.keySet().toArray(new String[0]);
        this.observer = new TableObserver(this, strArr);
        // Binding comes last so that every field is set before the connection can be used; flag 1
        // is Context.BIND_AUTO_CREATE.
        applicationContext.bindService(intent, clientConnection, 1);
    }
}
