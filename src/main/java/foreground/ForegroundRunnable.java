/*
 * Puts a SystemForegroundService into the foreground when run, choosing the call by API level.
 * From 31 it goes through ForegroundHelper, so a refused start is logged rather than thrown. From
 * 29 it passes the service type, and below 29 it uses the two-argument overload, because the typed
 * overload only exists from API 29.
 */
package foreground;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundRunnable implements Runnable {
    /**
     * Ignored below API 29, where startForeground takes no type.
     */
    public final int foregroundServiceType;
    public final int notificationId;
    public final Notification notification;
    public final SystemForegroundService service;

    public ForegroundRunnable(SystemForegroundService service, int notificationId, Notification notification, int foregroundServiceType) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int sdkInt = Build.VERSION.SDK_INT;
        int foregroundServiceType = this.foregroundServiceType;
        Notification notification = this.notification;
        int notificationId = this.notificationId;
        SystemForegroundService service = this.service;
        if (sdkInt >= 31) {
            ForegroundHelper.startForegroundCompat(service, notificationId, notification, foregroundServiceType);
        } else if (sdkInt >= 29) {
            service.startForeground(notificationId, notification, foregroundServiceType);
        } else {
            service.startForeground(notificationId, notification);
        }
    }
}
