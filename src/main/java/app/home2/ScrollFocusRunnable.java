/*
 * Scrolls a list to a position and then focuses that item, in two steps. Mode 0 issues the scroll
 * and reposts itself as mode 1 after 100 ms. Mode 1 looks up the item's view and requests focus.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollFocusRunnable implements Runnable {
    public final int mode;
    public final RecyclerView recyclerView;
    public final int position;

    public ScrollFocusRunnable(RecyclerView recyclerView, int position, int i) {
        this.mode = i;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.recyclerView.scrollToPosition(this.position);
                // Give the list time to lay out before focusing the item
                this.recyclerView.postDelayed(new ScrollFocusRunnable(this.recyclerView, this.position, 1), 100L);
                return;
            default: {
                // Works with any LinearLayoutManager, including a GridLayoutManager, which is a
                // subclass. Any other layout manager, or none, skips the focus step.
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                LinearLayoutManager manager;
                if (layoutManager instanceof LinearLayoutManager) {
                    manager = (LinearLayoutManager) layoutManager;
                } else {
                    manager = null;
                }
                if (manager != null) {
                    View view = manager.findViewByPosition(this.position);
                    // If the item is still not laid out after the 100 ms delay, nothing gets focus
                    // and there is no retry.
                    if (view != null) {
                        view.requestFocus();
                    }
                }
                return;
            }
        }
    }
}
