/*
 * Runs one deferred UI step on a HomeActivity, picked by the integer action code given at
 * construction, so it can be posted to a view or used as an animation end action. Codes 0, 2, 5, 6
 * and 9 all reposition the mini player. The other codes restore focus, hide or reset the menu,
 * notification and loading views, or refocus the category list. HomePositionTask creates instances
 * with codes 11, 12 and 13 to finish its content-reveal animation. Each branch reads the
 * activity's fields only when run() executes, so it acts on their state at that later moment.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;
import com.lorvorio.g3player.ui.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/* Runs one of several deferred HomeActivity actions, selected by action. */
public final class HomeActionTask implements Runnable {
    /**
     * Branch selector: 0 to 12 each have a case, and any other value falls to the default
     * category-focus branch; HomePositionTask uses 13 for that.
     */
    public final int action;
    /**
     * Activity whose views and flags every branch reads or changes.
     */
    public final HomeActivity activity;

    /**
     * Arguments are activity then action, the reverse of the order in which the fields are
     * assigned.
     */
    public HomeActionTask(HomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int selectedAction = this.action;
        LinearLayoutManager linearLayoutManager = null;
        HomeActivity homeActivity = this.activity;
        // Every branch first checks that the activity is non-null, so a null activity fails here
        // at run time, not at construction.
        switch (selectedAction) {
            case 0: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.positionMiniPlayer();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // Reading a null view field makes the Kotlin helper throw an
                // uninitialized-property exception, and every view field read below follows the
                // same pattern.
                View view = homeActivity.menuScreen;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("menuScreen");
                    throw null;
                }
                // Visibility 0 is View.VISIBLE, so focus returns to the saved card only while the
                // menu is actually shown; a hidden menu leaves focus where it is.
                if (view.getVisibility() == 0) {
                    homeActivity.focusView(homeActivity.focusedCardId);
                    return;
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.positionMiniPlayer();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                View view2 = homeActivity.notificationOverlay;
                if (view2 != null) {
                    // GONE also drops the overlay's layout space.
                    view2.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationOverlay");
                    throw null;
                }
            }
            case 4: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // The flag is checked when the task runs, so if notifications were reopened after
                // the task was posted, the panel stays visible.
                if (!homeActivity.notificationsOpen) {
                    View view3 = homeActivity.notificationPanel;
                    if (view3 != null) {
                        view3.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationPanel");
                        throw null;
                    }
                }
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.positionMiniPlayer();
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.positionMiniPlayer();
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                if (!homeActivity.notificationsOpen) {
                    View view4 = homeActivity.notificationPanel;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationPanel");
                        throw null;
                    }
                    // Moves the panel right by its own width before hiding it, so a 400-pixel-wide
                    // panel ends at translationX 400, just past its laid-out right edge.
                    view4.setTranslationX(view4.getWidth());
                    View view5 = homeActivity.notificationPanel;
                    if (view5 != null) {
                        view5.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationPanel");
                        throw null;
                    }
                }
                return;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // One-shot: the flag is cleared before refocusing, so a second run, with the flag
                // still false, does nothing.
                if (homeActivity.suppressChannelScroll) {
                    homeActivity.suppressChannelScroll = false;
                    homeActivity.focusCurrentChannel();
                    return;
                }
                return;
            }
            case 9: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.positionMiniPlayer();
                return;
            }
            case 10: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // The close button must be in the activity's current layout, because the lookup
                // result is used without a null check.
                homeActivity.findViewById(R.id.btnCloseNotifications).requestFocus();
                return;
            }
            case 11: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                View view6 = homeActivity.menuScreen;
                if (view6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("menuScreen");
                    throw null;
                }
                // Used as the end action of the menu's fade to alpha 0: the menu is hidden and
                // then restored to full opacity, so it is opaque when next shown.
                view6.setVisibility(View.GONE);
                View view7 = homeActivity.menuScreen;
                if (view7 != null) {
                    view7.setAlpha(1.0f);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("menuScreen");
                    throw null;
                }
            }
            case 12: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                View view8 = homeActivity.sectionLoadingOverlay;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sectionLoadingOverlay");
                    throw null;
                }
                // End action of the loading overlay's fade-out, with the same
                // hide-then-reset-alpha order as case 11.
                view8.setVisibility(View.GONE);
                View view9 = homeActivity.sectionLoadingOverlay;
                if (view9 != null) {
                    view9.setAlpha(1.0f);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sectionLoadingOverlay");
                    throw null;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // Refocuses the category row at categoryPosition, for example after the content
                // reveal.
                RecyclerView recyclerView = homeActivity.categoryList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Any other layout manager leaves linearLayoutManager null, and then the task does
                // nothing.
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                }
                if (linearLayoutManager != null) {
                    int position = homeActivity.categoryPosition;
                    // A negative saved position is clamped to the first row, so -1 focuses row 0.
                    if (position < 0) {
                        position = 0;
                    }
                    View categoryView = linearLayoutManager.findViewByPosition(position);
                    // findViewByPosition yields no view for a row that is not laid out, and then
                    // focus is left unchanged.
                    if (categoryView != null) {
                        categoryView.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
