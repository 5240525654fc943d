package app.home2;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.callbacks.ContentReceiver;
import app.events.EventStore;
import app.events.SqliteEventStore;
import app.loader.LoadCallback;
import app.loader.RetryLoader;
import app.request.LoadRequest;
import kotlin.jvm.internal.Intrinsics;
import app.sync.RetryException;
import app.sync.StoreProvider;

import com.lorvorio.g3player.ui.home.HomeActivity;

import java.util.Objects;

/**
 * One Runnable for two jobs, chosen by mode. Mode 0 (HomeActivity constructor) refreshes the
 * channel list for a section. Mode 1 (RetryLoader constructor) runs one upload attempt. The field
 * types depend on the constructor, so the casts in run() only hold for the matching mode.
 */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final int attempt;
    public final Object data;
    public final Object extra;

    public ActionRunnable(int attempt, HomeActivity owner, String data, String extra) {
        this.mode = 0;
        this.owner = owner;
        this.attempt = attempt;
        this.data = data;
        this.extra = extra;
    }

    public ActionRunnable(RetryLoader owner, LoadRequest data, int attempt, Runnable extra) {
        this.mode = 1;
        this.owner = owner;
        this.data = data;
        this.attempt = attempt;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                HomeActivity activity = (HomeActivity) this.owner;
                String type = (String) this.data;
                String query = (String) this.extra;
                // The section loading indicator is hidden whatever happens next. Clearing the flag
                // first means it is hidden only once. A nonzero attempt still hides it but skips
                // the refresh.
                if (activity.sectionLoadingVisible) {
                    activity.sectionLoadingVisible = false;
                    activity.hideSectionLoading();
                }
                // Only react when the section shown is still the one that was requested
                if (this.attempt == 0 && Intrinsics.areEqual(activity.currentSection, type)
                        && Intrinsics.areEqual(activity.selectedCategoryId, query)) {
                    View list = activity.channelList;
                    // If channelList was never set, throwUninitialized reports the field name.
                    // throw null is reached only if that call returns, and it then raises a
                    // NullPointerException.
                    if (list == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelList");
                        throw null;
                    }
                    list.postOnAnimation(new ContentRefreshRunnable(0, activity, type, query));
                }
                return;
            }
            default: {
                RetryLoader loader = (RetryLoader) this.owner;
                LoadRequest request = (LoadRequest) this.data;
                Runnable callback = (Runnable) this.extra;
                Object scheduler = loader.scheduler;
                StoreProvider guard = loader.guard;
                try {
                    EventStore eventStore = loader.eventStore;
                    // Fails with a NullPointerException before any store work starts.
                    Objects.requireNonNull(eventStore);
                    ((SqliteEventStore) guard).runGuarded(new ContentReceiver(13, eventStore));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) loader.context.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    // Uploads only when there is an active, connected network. A null NetworkInfo
                    // means there is no default network.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        loader.upload(request, this.attempt);
                    } else {
                        // No network: reschedule the next attempt inside a transaction
                        SqliteEventStore store = (SqliteEventStore) guard;
                        SQLiteDatabase database = store.getDatabase();
                        store.runWithRetry(new ContentReceiver(18, database), new androidx.media3.extractor.ts.a(14));
                        // The retry counter grows by one, so attempt 2 is rescheduled as 3.
                        int nextAttempt = this.attempt + 1;
                        try {
                            ((LoadCallback) scheduler).schedule(request, nextAttempt, false);
                            // The transaction commits only if schedule returns normally.
                            // endTransaction runs in every case.
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }
                } catch (RetryException e) {
                    ((LoadCallback) scheduler).schedule(request, this.attempt + 1, false);
                } finally {
                    // The callback runs on every path: after an upload, after a reschedule, and
                    // when an exception escapes.
                    callback.run();
                }
                return;
            }
        }
    }
}
