package foreground;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import app.work.LoggerConfig;

public abstract class ForegroundHelper {
    public static void startForegroundCompat(Service service, int id, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            LoggerConfig config = LoggerConfig.getConfig();
            String tag = SystemForegroundService.TAG;
            // Logs only when the configured level is 5 or lower.
            if (config.level <= 5) {
                Log.w(tag, "Unable to start foreground service", e);
            }
        }
    }
}
