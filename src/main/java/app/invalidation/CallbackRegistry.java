/*
 * Keeps the remote invalidation callbacks registered with a MultiInstanceInvalidationService and
 * cleans up after clients whose process goes away.
 */
package app.invalidation;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;


public final class CallbackRegistry extends RemoteCallbackList {
    public final MultiInstanceInvalidationService service;

    public CallbackRegistry(MultiInstanceInvalidationService multiInstanceInvalidationService) {
        this.service = multiInstanceInvalidationService;
    }

    @Override
    public final void onCallbackDied(IInterface iInterface, Object obj) {
        InvalidationCallback invalidationCallback = (InvalidationCallback) iInterface;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(invalidationCallback, "callback");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "cookie");
        this.service.c.remove((Integer) obj);
    }
}
