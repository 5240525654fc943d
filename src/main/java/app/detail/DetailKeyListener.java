/*
 * Moves focus on the series detail screen in response to D-pad presses, picking the target from
 * the activity's btnMarkSeriesWatched and selectedSeasonView fields. The mode given at
 * construction selects one of four rules: modes 0, 1 and 2 react to DPAD_RIGHT, and any other mode
 * reacts to DPAD_LEFT. Only key-down events are acted on, so the matching key-up returns false.
 * The return value tells the framework whether the key was consumed; a false return lets the
 * default focus search run.
 */
package app.detail;

import android.view.KeyEvent;
import android.view.View;

import com.lorvorio.playercore.ui.detail.SeriesDetailActivity;

public final class DetailKeyListener implements View.OnKeyListener {
    // Selects which focus rule this listener applies
    public final int mode;
    public final SeriesDetailActivity activity;

    public DetailKeyListener(SeriesDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int mode = this.mode;
        boolean handled = false;
        SeriesDetailActivity activity = this.activity;
        switch (mode) {
            case 0:
                int defaultValue = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // key down on DPAD_RIGHT
                if (event.getAction() == 0 && keyCode == 22) {
                    // Throws UninitializedPropertyAccessException if the button field has not been
                    // assigned yet, rather than returning false.
                    View btnMarkSeriesWatched = activity.btnMarkSeriesWatched;
                    if (btnMarkSeriesWatched == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnMarkSeriesWatched");
                        throw null;
                    }
                    // A disabled button is skipped in favour of the selected season, so focus
                    // never lands on a control that cannot act.
                    if (btnMarkSeriesWatched.isEnabled()) {
                        View btnMarkSeriesWatched2 = activity.btnMarkSeriesWatched;
                        if (btnMarkSeriesWatched2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnMarkSeriesWatched");
                            throw null;
                        }
                        // On a failed focus request this returns false without setting handled,
                        // leaving the default focus search free to move focus instead.
                        if (!btnMarkSeriesWatched2.requestFocus()) {
                            return handled;
                        }
                    } else {
                        View selectedSeasonView = activity.selectedSeasonView;
                        // A missing season view counts the same as a failed focus request: the key
                        // is left unconsumed.
                        if (selectedSeasonView == null || !selectedSeasonView.requestFocus()) {
                            return handled;
                        }
                    }
                    handled = true;
                }
                return handled;
            // Mode 1 consumes the key even when there is no selected season view or requestFocus
            // fails, so a right press from this view never escapes to the default focus search.
            case 1:
                int defaultValue2 = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (event.getAction() == 0 && keyCode == 22) {
                    View selectedSeasonView = activity.selectedSeasonView;
                    if (selectedSeasonView != null) {
                        selectedSeasonView.requestFocus();
                    }
                    handled = true;
                }
                return handled;
            // Unlike mode 1, mode 2 reports the key as handled only when focus actually moved to
            // the season view.
            case 2:
                int defaultValue3 = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (event.getAction() == 0 && keyCode == 22) {
                    View selectedSeasonView = activity.selectedSeasonView;
                    if (selectedSeasonView != null && selectedSeasonView.requestFocus()) {
                        handled = true;
                    }
                }
                return handled;
            // Mirrors mode 1 for DPAD_LEFT: the key is consumed whether or not the season view
            // takes focus.
            default:
                int defaultValue4 = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // key down on DPAD_LEFT
                if (event.getAction() == 0 && keyCode == 21) {
                    View selectedSeasonView = activity.selectedSeasonView;
                    if (selectedSeasonView != null) {
                        selectedSeasonView.requestFocus();
                    }
                    handled = true;
                }
                return handled;
        }
    }
}
