/*
 * Focus handler for category rows. For a row not locked in the selected style, focus swaps in the
 * tinted rounded background and the accent text color, and blur restores a transparent background
 * and slate text.
 */
package app.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class FocusTintListener implements View.OnFocusChangeListener {
    public final CategoryViewHolder holder;
    public final GradientDrawable focusDrawable;
    /**
     * True for the selected row; focus changes then do nothing, so the adapter's active styling
     * stays.
     */
    public final boolean isLocked;
    public final int focusedTextColor;

    public FocusTintListener(boolean isLocked, GradientDrawable drawable, CategoryViewHolder holder, int focusedTextColor) {
        this.isLocked = isLocked;
        this.focusDrawable = drawable;
        this.holder = holder;
        this.focusedTextColor = focusedTextColor;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(focusDrawable, "$focusDrawable");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        boolean activeOrHighlighted = this.isLocked;
        if (!activeOrHighlighted) {
            TextView nameView = holder.nameView;
            int textColor;
            if (hasFocus) {
                view.setBackground(focusDrawable);
                textColor = this.focusedTextColor;
            } else {
                view.setBackground(null);
                // Same slate as the adapter's unselected name color, so blur returns the row to
                // its bound look.
                textColor = Color.parseColor("#94a3b8");
            }
            nameView.setTextColor(textColor);
        }
    }
}
