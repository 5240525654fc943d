/*
 * Requests focus for the grid item at a fixed adapter position, found through a grid layout
 * manager. Every mode behaves the same.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridFocusRunnable implements Runnable {
    public final int mode;
    public final GridLayoutManager gridManager;
    public final int position;

    public GridFocusRunnable(GridLayoutManager gridManager, int position, int i) {
        this.mode = i;
        this.gridManager = gridManager;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The manager must be non-null. A position with no attached view, such as one
                // outside the visible rows, gives null and focus stays where it was.
                View view = this.gridManager.findViewByPosition(this.position);
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
            default: {
                View view = this.gridManager.findViewByPosition(this.position);
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
        }
    }
}
