package app.home2;

import android.view.View;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.ui.home.HomeActivity;


/**
 * One Runnable for two jobs, chosen by mode. Mode 0 (HomeActivity constructor) refreshes the
 * channel list for a section. Mode 1 (Uploader constructor) runs one upload attempt. The field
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

    public ActionRunnable(Uploader owner, TransportContext data, int attempt, Runnable extra) {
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
                // One upload attempt for the transport context; the uploader reschedules when there
                // is no network and runs the callback on every path.
                ((Uploader) this.owner).upload((TransportContext) this.data, this.attempt, (Runnable) this.extra);
                return;
            }
        }
    }
}
