/*
 * Application-wide activity hooks that hide the system bars whenever an activity is created or
 * resumed, paint the application's background bitmap behind most activities, and stop playback
 * once every started activity has stopped. The start and stop callbacks keep a counter in the
 * shared BaseApplication field retryCount, adding one per start and subtracting one per stop. When
 * it reaches zero and AppFlags.active is set, PlayerService.stop is called.
 */
package app.core2;

import app.player.PlayerService;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.media3.exoplayer.ExoPlayer;

import app.prefs.AppFlags;

import app.dispatch.DispatchRunnable;

import kotlin.collections.CollectionsKt;

public final class BackgroundActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final BaseApplication appState;

    public BackgroundActivityCallbacks(BaseApplication baseApplication) {
        this.appState = baseApplication;
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "a");
        BaseApplication baseApplication = this.appState;
        BaseApplication.hideSystemBars(baseApplication, activity);
        baseApplication.getClass();
        // Exclusion goes by simple class name, so any activity named SplashActivity or
        // PlayerActivity, in any package, keeps its own window background.
        if (!CollectionsKt.listOf(new String[]{"SplashActivity", "PlayerActivity"}).contains(activity.getClass().getSimpleName())) {
            // With no bitmap from the application, the activity's window background is left as it
            // was.
            Bitmap bitmap = baseApplication.getBackgroundBitmap();
            if (bitmap != null) {
                activity.getWindow().setBackgroundDrawable(new CenteredBitmapDrawable(bitmap));
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(16908290);
                if (viewGroup != null) {
                    // Setting the content container's colour to 0 removes its own fill so the
                    // window drawable shows through behind it.
                    viewGroup.setBackgroundColor(0);
                    // post queues the runnable on the view, so it runs on the main thread after
                    // onActivityCreated has returned.
                    viewGroup.post(new DispatchRunnable(14, viewGroup));
                }
            }
        }
    }

    public final void onActivityDestroyed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "a");
    }

    public final void onActivityPaused(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "a");
    }

    public final void onActivityResumed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "a");
        BaseApplication.hideSystemBars(this.appState, activity);
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "a");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "b");
    }

    public final void onActivityStarted(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "a");
        // Each increment here is matched by one decrement in onActivityStopped.
        this.appState.retryCount++;
    }

    public final void onActivityStopped(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "a");
        BaseApplication baseApplication = this.appState;
        int remaining = baseApplication.retryCount - 1;
        baseApplication.retryCount = remaining;
        boolean allStopped = false;
        if (remaining <= 0) {
            allStopped = true;
        }
        // Stop playback once no activity is left in the foreground
        if (allStopped) {
            // Resetting to zero stops a stop without a matching start from leaving the counter
            // negative: a count of 0 decremented to -1 is put back to 0.
            baseApplication.retryCount = 0;
            // The player is stopped only when AppFlags.active is set. An exception from stopping is
            // logged and not rethrown.
            if (AppFlags.active) {
                try {
                    ExoPlayer player = PlayerService.player;
                    PlayerService.stop();
                } catch (Exception e) {
                    android.support.v4.media.a.B("Falha ao parar player em background: ", e.getMessage(), "PlayerCoreApp");
                }
            }
        }
    }
}
