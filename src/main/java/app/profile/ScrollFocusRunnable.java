/*
 * Scrolls the profile list to a position and then focuses that item, in two posted passes. Mode 0
 * scrolls, then posts a mode 1 copy of itself to the list. That copy runs after the current work
 * and looks up the holder that now sits at the position. Both modes throw if the activity's
 * recyclerView property was never set.
 */
package app.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppFlags;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity;

public final class ScrollFocusRunnable implements Runnable {
    public final int mode;
    public final ProfileSelectorActivity activity;
    public final int position;

    public ScrollFocusRunnable(ProfileSelectorActivity profileSelectorActivity, int position, int mode) {
        this.mode = mode;
        this.activity = profileSelectorActivity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int position = this.position;
        ProfileSelectorActivity activity = this.activity;
        View focusTarget = null;
        switch (this.mode) {
            case 0: {
                RecyclerView recyclerView = activity.recyclerView;
                if (recyclerView == null) {
                    // A null recyclerView means the property has not been set yet, and this call
                    // throws Kotlin's uninitialized-property exception.
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // scrollToPosition only asks for the scroll. The item's view may not exist until
                // the next layout pass, which is why focusing happens in a separate pass.
                recyclerView.scrollToPosition(position);
                View list = activity.recyclerView;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // Focus the item on a later pass, after the list has moved to it.
                list.post(new ScrollFocusRunnable(activity, position, 1));
                return;
            }
            default: {
                RecyclerView recyclerView = activity.recyclerView;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // This returns null when no bound holder sits at the position. In that case
                // focusTarget stays null and nothing gets focus.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                View itemView;
                View avatarArea;
                // The avatar area inside the item is preferred. An item without one is focused as
                // a whole.
                if (viewHolder != null && (itemView = viewHolder.itemView) != null
                        && (avatarArea = itemView.findViewById(R.id.avatarArea)) != null) {
                    focusTarget = avatarArea;
                } else if (viewHolder != null) {
                    focusTarget = viewHolder.itemView;
                }
                // Focus is moved only when AppFlags.active is set.
                if (AppFlags.active && focusTarget != null) {
                    focusTarget.requestFocus();
                }
                return;
            }
        }
    }
}
