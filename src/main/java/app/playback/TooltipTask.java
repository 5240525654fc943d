/*
 * Runnable that passes its anchor view and tooltip to PlayerActivity.tryCompleteOptional and then
 * makes the tooltip visible; both modes run the same steps.
 */
package app.playback;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.playercore.ui.player.PlayerActivity;

public final class TooltipTask implements Runnable {
    public final int mode;
    public final View anchor;
    public final TextView tooltip;

    public TooltipTask(View view, TextView textView, int mode) {
        this.mode = mode;
        this.anchor = view;
        this.tooltip = textView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        View anchor = this.anchor;
        TextView tooltip = this.tooltip;
        switch (mode) {
            case 0: {
                int marker = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(tooltip, "$tooltip");
                // anchor must be non-null; otherwise checkNotNull throws before the tooltip is
                // touched.
                Intrinsics.checkNotNull(anchor);
                PlayerActivity.tryCompleteOptional(anchor, tooltip);
                // Visibility is set after the call, so the tooltip appears only once
                // tryCompleteOptional has returned.
                tooltip.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                int marker = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(tooltip, "$tooltip");
                Intrinsics.checkNotNull(anchor);
                PlayerActivity.tryCompleteOptional(anchor, tooltip);
                tooltip.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
