/*
 * Runs a deferred focus action on one profile card, chosen by mode. Mode 0, which the adapter
 * posts for the selected profile, moves focus to the avatar area. Any other mode restores the
 * card's resting look, but only if focus has left the whole card.
 */
package app.profile;

import android.graphics.Color;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileFocusRunnable implements Runnable {
    public final int mode;
    public final ProfileViewHolder holder;

    public ProfileFocusRunnable(ProfileViewHolder profileViewHolder, int mode) {
        this.mode = mode;
        this.holder = profileViewHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProfileViewHolder holder = this.holder;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(holder, "this$0");
                holder.avatarArea.requestFocus();
                return;
            default:
                Intrinsics.checkNotNullParameter(holder, "this$0");
                View avatarArea = holder.avatarArea;
                // Reset the card only when none of its focusable parts holds focus.
                if (!avatarArea.isFocused() && !holder.editButton.isFocused() && !holder.priorityButton.isFocused()) {
                    // All three resets share the same 160 ms duration, so the scale, the name
                    // color and the avatar elevation settle together.
                    holder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(160L).start();
                    int color = Color.parseColor("#FFe2e8f0");
                    holder.nameView.setTextColor(color);
                    avatarArea.animate().translationZ(0.0f).setDuration(160L).start();
                }
                return;
        }
    }
}
