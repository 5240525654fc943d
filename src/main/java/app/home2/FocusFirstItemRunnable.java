/*
 * Gives focus to the view at adapter position 0 of a linear layout manager, if that view currently
 * exists.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class FocusFirstItemRunnable implements Runnable {
    public final int mode;
    public final LinearLayoutManager layoutManager;

    public FocusFirstItemRunnable(LinearLayoutManager layoutManager, int i) {
        this.mode = i;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 tolerates a null manager; other modes require a non-null one.
                if (this.layoutManager != null) {
                    View view = this.layoutManager.findViewByPosition(0);
                    // findViewByPosition returns null when position 0 has no attached view, as in
                    // an empty or scrolled list, and focus is then left unchanged.
                    if (view != null) {
                        view.requestFocus();
                    }
                }
                return;
            default: {
                View view = this.layoutManager.findViewByPosition(0);
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
        }
    }
}
