/*
 * Runs a deferred HomeActivity step that needs one int argument, with the branch picked by the
 * action code. The argument is an adapter position for the focus and scroll steps, and a load
 * generation for the loading-overlay steps. Codes 0 and 4 compare the stored value with the
 * activity's current loadGeneration, so a task queued for an older load does nothing once a newer
 * load has begun. Code 4 reveals content: it fades the content in and the menu and loading overlay
 * out, then chains HomeActionTask codes 11, 12 and 13 to finish cleanup and refocus the category
 * list.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.ui.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/* Runs one of several deferred HomeActivity actions that take a position or generation value. */
public final class HomePositionTask implements Runnable {
    /**
     * Codes 0 to 4 have their own cases, and any other value scrolls the mini EPG list.
     */
    public final int action;
    public final HomeActivity activity;
    /**
     * Either an adapter position or a load generation, depending on action.
     */
    public final int position;

    /**
     * Argument order is activity, position, action.
     */
    public HomePositionTask(HomeActivity activity, int position, int action) {
        this.action = action;
        this.activity = activity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int selectedAction = this.action;
        int targetPosition = this.position;
        HomeActivity homeActivity = this.activity;
        switch (selectedAction) {
            case 0: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // Stale-task guard: a task made with generation 5 is skipped once loadGeneration
                // has moved to 6, or if the overlay is already hidden.
                if (homeActivity.loadingOverlayVisible && targetPosition == homeActivity.loadGeneration) {
                    homeActivity.hideSectionLoading(true);
                    return;
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // Cases 1 and 2 run the same focus call on the stored position.
                homeActivity.focusView(targetPosition);
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.focusView(targetPosition);
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                RecyclerView recyclerView = homeActivity.contentGrid;
                if (recyclerView != null) {
                    // First tries the grid's view holder for that adapter position, then the
                    // layout manager's lookup; if neither finds an attached view, focus is left
                    // unchanged.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(targetPosition);
                    if (viewHolder != null) {
                        View view = viewHolder.itemView;
                        if (view != null) {
                            view.requestFocus();
                            return;
                        }
                    }
                    RecyclerView recyclerView2 = homeActivity.contentGrid;
                    if (recyclerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentGrid");
                        throw null;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
                    if (layoutManager != null) {
                        View itemView = layoutManager.findViewByPosition(targetPosition);
                        if (itemView != null) {
                            itemView.requestFocus();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached only when contentGrid is null.
                Intrinsics.throwUninitializedPropertyAccessException("contentGrid");
                throw null;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                if (homeActivity.loadingOverlayVisible && targetPosition == homeActivity.loadGeneration) {
                    // The flag is cleared first, so a second task carrying the same generation
                    // (case 0 or 4) finds it false and does nothing.
                    homeActivity.loadingOverlayVisible = false;
                    View view2 = homeActivity.contentScreen;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentScreen");
                        throw null;
                    }
                    view2.setVisibility(View.VISIBLE);
                    View view3 = homeActivity.contentScreen;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentScreen");
                        throw null;
                    }
                    // Cancels any running fade so the new one below does not compete with it.
                    view3.animate().cancel();
                    // With overlayKeepsContent the content fades in from fully transparent;
                    // otherwise it fades from its current alpha, so content already at 1 shows no
                    // change.
                    if (homeActivity.overlayKeepsContent) {
                        View view4 = homeActivity.contentScreen;
                        if (view4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contentScreen");
                            throw null;
                        }
                        view4.setAlpha(0.0f);
                    }
                    View view5 = homeActivity.contentScreen;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentScreen");
                        throw null;
                    }
                    view5.animate().alpha(1.0f).setDuration(190L).start();
                    // The menu fades out over 130 ms only when overlayKeepsContent; end action 11
                    // then hides it and resets its alpha to 1.
                    if (homeActivity.overlayKeepsContent) {
                        View view6 = homeActivity.menuScreen;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("menuScreen");
                            throw null;
                        }
                        view6.animate().cancel();
                        View view7 = homeActivity.menuScreen;
                        if (view7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("menuScreen");
                            throw null;
                        }
                        view7.animate().alpha(0.0f).setDuration(130L).withEndAction(new HomeActionTask(homeActivity, 11)).start();
                    }
                    View view8 = homeActivity.sectionLoadingOverlay;
                    if (view8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sectionLoadingOverlay");
                        throw null;
                    }
                    view8.animate().cancel();
                    View view9 = homeActivity.sectionLoadingOverlay;
                    if (view9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sectionLoadingOverlay");
                        throw null;
                    }
                    // The overlay fades out over 150 ms; end action 12 hides it and resets its
                    // alpha to 1.
                    view9.animate().alpha(0.0f).setDuration(150L).withEndAction(new HomeActionTask(homeActivity, 12)).start();
                    RecyclerView recyclerView3 = homeActivity.categoryList;
                    if (recyclerView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    // At 210 ms this runs after the 190, 150 and 130 ms fades above have finished;
                    // action 13 takes the default branch and refocuses the saved category row.
                    recyclerView3.postDelayed(new HomeActionTask(homeActivity, 13), 210L);
                    return;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                RecyclerView recyclerView4 = homeActivity.epgMiniList;
                if (recyclerView4 != null) {
                    // Only scrolls the row into view and does not change focus.
                    recyclerView4.scrollToPosition(targetPosition);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("epgMiniList");
                    throw null;
                }
            }
        }
    }
}
