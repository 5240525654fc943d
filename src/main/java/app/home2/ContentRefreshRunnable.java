/*
 * Finishes a switch of section or category in the content grid. Modes other than 0 scroll the grid
 * to the top and post a mode-0 copy for the next animation frame. Mode 0 checks that the request
 * is still current and then clears the loading state. The type and query identify the request and
 * are compared against the activity's currentSection and selectedCategoryId.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.ui.home.HomeActivity;

public final class ContentRefreshRunnable implements Runnable {
    public final int mode;
    public final HomeActivity activity;
    public final String type;
    public final String query;

    public ContentRefreshRunnable(int i, HomeActivity activity, String type, String query) {
        this.mode = i;
        this.activity = activity;
        this.type = type;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Guards against stale work: if the user moved to another section or category
                // before this ran, nothing changes. Intrinsics.areEqual is null-aware, so two
                // nulls count as a match.
                if (Intrinsics.areEqual(this.activity.currentSection, this.type)
                        && Intrinsics.areEqual(this.activity.selectedCategoryId, this.query)) {
                    this.activity.loadingDelayElapsed = true;
                    this.activity.updateLoadingState(false);
                }
                return;
            case 1: {
                RecyclerView grid = this.activity.contentGrid;
                // contentGrid is late-initialised, and reading it before it is set throws
                // UninitializedPropertyAccessException.
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentGrid");
                    throw null;
                }
                grid.scrollToPosition(0);
                View gridView = this.activity.contentGrid;
                if (gridView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentGrid");
                    throw null;
                }
                // The scroll is requested first and the currency check is deferred with
                // postOnAnimation, so the mode-0 step runs on a later frame than the scroll
                // request.
                gridView.postOnAnimation(new ContentRefreshRunnable(0, this.activity, this.type, this.query));
                return;
            }
            default: {
                RecyclerView grid = this.activity.contentGrid;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentGrid");
                    throw null;
                }
                grid.scrollToPosition(0);
                View gridView = this.activity.contentGrid;
                if (gridView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentGrid");
                    throw null;
                }
                gridView.postOnAnimation(new ContentRefreshRunnable(0, this.activity, this.type, this.query));
                return;
            }
        }
    }
}
