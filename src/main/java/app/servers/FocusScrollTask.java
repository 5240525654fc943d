/*
 * Moves focus to a server entry in ServerChooserActivity, and runs as a posted Runnable. The kind
 * field picks the job. Kind 0 focuses the card area of the item at position in the activity's
 * recycler. Kind 1 scrolls the dropdown recycler so position sits at the top, then posts a kind 2
 * task. Any other kind focuses that row's area in the dropdown, falling back to the first attached
 * row that has one. Each branch reads the activity's recycler fields and throws if the one it
 * needs is still unset.
 */
package app.servers;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.servers.ServerChooserActivity;

/**
 * The three final values fix what one run does, so changing the job takes a new instance, as the
 * kind 1 branch does.
 */
public final class FocusScrollTask implements Runnable {
    /**
     * Only 0 and 1 are matched explicitly; any other value takes the dropdown focus path.
     */
    public final int kind;
    public final ServerChooserActivity activity;
    public final int position;

    public FocusScrollTask(ServerChooserActivity serverChooserActivity, int position, int kind) {
        this.kind = kind;
        this.activity = serverChooserActivity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View findViewById;
        View findViewById3;
        View itemView;
        View itemView2;
        int kind = this.kind;
        int position = this.position;
        ServerChooserActivity serverChooserActivity = this.activity;
        switch (kind) {
            case 0:
                int defaultZero = ServerChooserActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(serverChooserActivity, "this$0");
                RecyclerView recyclerView = serverChooserActivity.recycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recycler");
                    throw null;
                }
                // This returns null when the item at position is not currently laid out; then
                // nothing gets focus and the request is dropped.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null && (itemView = holder.itemView) != null && (findViewById = itemView.findViewById(R.id.serverCardArea)) != null) {
                    findViewById.requestFocus();
                    return;
                }
                return;
            case 1:
                int defaultZero2 = ServerChooserActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(serverChooserActivity, "this$0");
                RecyclerView recyclerView2 = serverChooserActivity.dropdownRecycler;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dropdownRecycler");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
                // A layout manager of any other type is skipped, so nothing scrolls but the focus
                // task is still posted.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    // Offset 0 puts the row's top edge at the list's top; for example, position 7
                    // becomes the first visible row if enough rows follow it.
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                RecyclerView recyclerView3 = serverChooserActivity.dropdownRecycler;
                if (recyclerView3 != null) {
                    // The focus step is posted because scrolling requests a layout instead of
                    // laying out at once, so the holder for position may not exist yet; posting
                    // queues the focus step after that layout.
                    recyclerView3.post(new FocusScrollTask(serverChooserActivity, position, 2));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dropdownRecycler");
                    throw null;
                }
            default:
                int defaultZero3 = ServerChooserActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(serverChooserActivity, "this$0");
                RecyclerView recyclerView4 = serverChooserActivity.dropdownRecycler;
                if (recyclerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dropdownRecycler");
                    throw null;
                }
                RecyclerView.ViewHolder holder2 = recyclerView4.findViewHolderForAdapterPosition(position);
                // This is null when the row is not bound or its view has no rowArea.
                View findViewById4 = (holder2 == null || (itemView2 = holder2.itemView) == null) ? null : itemView2.findViewById(R.id.rowArea);
                if (findViewById4 != null) {
                    findViewById4.requestFocus();
                    return;
                }
                RecyclerView recyclerView5 = serverChooserActivity.dropdownRecycler;
                if (recyclerView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dropdownRecycler");
                    throw null;
                }
                // Fall back to the first visible row that has a focusable area
                int childCount = recyclerView5.getChildCount();
                // Children are walked by child index, not adapter position. For example, if row 12
                // is requested but only rows 5 to 9 are attached, the first of those with a
                // rowArea gets focus.
                for (int nextInt = 0; nextInt < childCount; nextInt++) {
                    RecyclerView recyclerView6 = serverChooserActivity.dropdownRecycler;
                    if (recyclerView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dropdownRecycler");
                        throw null;
                    }
                    View childAt = recyclerView6.getChildAt(nextInt);
                    findViewById3 = childAt != null ? childAt.findViewById(R.id.rowArea) : null;
                    if (findViewById3 != null) {
                        findViewById4 = findViewById3;
                        break;
                    }
                }
                // This is still null when no attached child has a rowArea, including an empty list
                // with childCount 0; focus then stays where it was.
                if (findViewById4 != null) {
                    findViewById4.requestFocus();
                    return;
                }
                return;
        }
    }
}
