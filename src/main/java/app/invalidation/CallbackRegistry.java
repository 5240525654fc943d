package app.invalidation;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

import c9.b_2;

public final class CallbackRegistry extends RemoteCallbackList {
    public final MultiInstanceInvalidationService service;

    public CallbackRegistry(MultiInstanceInvalidationService multiInstanceInvalidationService) {
        this.service = multiInstanceInvalidationService;
    }

    @Override
    public final void onCallbackDied(IInterface iInterface, Object obj) {
        InvalidationCallback invalidationCallback = (InvalidationCallback) iInterface;
        b_2.B("callback", invalidationCallback);
        b_2.B("cookie", obj);
        this.service.c.remove((Integer) obj);
    }
}
