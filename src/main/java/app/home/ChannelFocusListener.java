/*
 * Focus handler for a channel row: it shows the focus border with the given drawable, raises the
 * row's elevation and reports the focused adapter position to a callback.
 */
package app.home;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelFocusListener implements View.OnFocusChangeListener {
    public final ChannelViewHolder holder;
    public final GradientDrawable focusDrawable;
    public final Function1 onFocused;

    public ChannelFocusListener(ChannelViewHolder channelViewHolder, GradientDrawable drawable, Function1 channelFocusCallback) {
        this.holder = channelViewHolder;
        this.focusDrawable = drawable;
        this.onFocused = channelFocusCallback;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(focusDrawable, "$focusDrawable");
        Intrinsics.checkNotNullParameter(onFocused, "$onFocused");
        // Border visibility toggles between VISIBLE (0) and GONE (8). The drawable is set only on
        // focus, since the border is hidden otherwise.
        holder.focusBorder.setVisibility(hasFocus ? 0 : 8);
        if (hasFocus) {
            holder.focusBorder.setBackground(focusDrawable);
        }
        // Scale is pinned to 1.0 in both states, so focus is shown by the border and by elevation
        // (12 against 3) rather than by growing the row.
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setElevation(hasFocus ? 12.0f : 3.0f);
        holder.nameView.setSelected(hasFocus);
        if (hasFocus) {
            int bindingAdapterPosition = holder.getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned while the holder is not bound to a current
            // item; the callback is skipped then.
            if (bindingAdapterPosition != -1) {
                this.onFocused.invoke(bindingAdapterPosition);
            }
        }
    }
}
