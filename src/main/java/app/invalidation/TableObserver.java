/*
 * Forwards a set of table names to the remote service for its MultiInstanceClient, tagged with the
 * client's version.
 */
package app.invalidation;

import android.os.RemoteException;
import android.util.Log;


import java.util.Set;

public final class TableObserver {
    public final String[] tables;
    public final MultiInstanceClient client;

    public TableObserver(MultiInstanceClient multiInstanceClient, String[] strArr) {
        this.client = multiInstanceClient;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(strArr, "tables");
        this.tables = strArr;
    }

    public final void broadcastInvalidation(Set set) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "tables");
        MultiInstanceClient multiInstanceClient = this.client;
        // Broadcasts are silently dropped once the client is disposed or while no service is set.
        // A RemoteException is logged rather than thrown to the caller.
        if (!multiInstanceClient.disposed.get()) {
            try {
                MultiInstanceService service = multiInstanceClient.service;
                if (service != null) {
                    service.c(multiInstanceClient.version, (String[]) set.toArray(new String[0]));
                }
            } catch (RemoteException e) {
                Log.w("ROOM", "Cannot broadcast invalidation", e);
            }
        }
    }
}
