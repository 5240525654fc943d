/*
 * Local Binder end of the invalidation callback that a remote service calls into. Incoming
 * transactions reach onTransact, which passes them to dispatchTransaction. Code 1 unpacks a string
 * array of table names and hands it to notifyInvalidated. That method posts the work to the
 * client's executor, so the binder thread returns at once.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dispatch2.DispatchRunnable;


public final class InvalidationStub extends Binder implements InvalidationCallback {
    public static final int NO_FLAGS;
    public final MultiInstanceClient client;

    static {
        NO_FLAGS = 0;
    }

    public InvalidationStub(MultiInstanceClient multiInstanceClient) {
        this.client = multiInstanceClient;
        // Registers this object under the interface descriptor, so queryLocalInterface in the same
        // process returns it directly.
        attachInterface(this, InvalidationCallback.c);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void notifyInvalidated(String[] strArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(strArr, "tables");
        MultiInstanceClient multiInstanceClient = this.client;
        multiInstanceClient.executor.execute(new DispatchRunnable(11, multiInstanceClient, strArr));
    }

    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean z;
        String str = InvalidationCallback.c;
        // Codes between FIRST_CALL_TRANSACTION and LAST_CALL_TRANSACTION must carry the matching
        // interface token; otherwise enforceInterface throws.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface(str);
        }
        // IBinder.INTERFACE_TRANSACTION asks for the descriptor, which is written to the reply.
        if (i == 1598968902) {
            parcel2.writeString(str);
            return true;
        }
        if (i != 1) {
            z = super.onTransact(i, parcel, parcel2, i2);
        } else {
            notifyInvalidated(parcel.createStringArray());
            z = true;
        }
        return z;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return dispatchTransaction(i, parcel, parcel2, i2);
    }
}
