/*
 * Requests focus for the list item at a fixed position, looking up its view through a linear
 * layout manager. Both modes do the same.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class FocusScrollRunnable implements Runnable {
    public final int mode;
    public final LinearLayoutManager layoutManager;
    public final int position;

    public FocusScrollRunnable(LinearLayoutManager layoutManager, int position, int i) {
        this.mode = i;
        this.layoutManager = layoutManager;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The manager must be non-null. If that position has no attached view (not yet
                // laid out or scrolled away), the lookup gives null and focus stays where it was.
                View view = this.layoutManager.findViewByPosition(this.position);
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
            default: {
                View view = this.layoutManager.findViewByPosition(this.position);
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
        }
    }
}
