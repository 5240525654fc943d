/*
 * Starts a service in the foreground with a service type, and logs a WorkManager warning instead
 * of throwing when the platform refuses. Call it only on API 31 or higher, where
 * ForegroundServiceStartNotAllowedException exists.
 */
package foreground;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;

import androidx.work.Logger;

public abstract class ForegroundHelper {
    public static void startForegroundCompat(Service service, int id, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            String tag = Logger.tagWithPrefix("SystemFgService");
            // WorkManager's logger drops the warning when its level is above WARN.
            Logger.get().warning(tag, "Unable to start foreground service", e);
        }
    }
}
