/*
 * Focus listener for ChannelListAdapter rows. It swaps the row background and name color as focus
 * comes and goes, and it does nothing for the selected row, whose flag ChannelListAdapter passes
 * in as enabled.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Color;
import android.view.View;

import com.lorvorio.g3player.R;

public final class CategoryFocusListener implements View.OnFocusChangeListener {
    public final ChannelViewHolder2 holder;
    public final boolean enabled;

    public CategoryFocusListener(boolean enabled, ChannelViewHolder2 holder) {
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ChannelViewHolder2 channelViewHolder2 = holder;
        Intrinsics.checkNotNullParameter(channelViewHolder2, "this$0");
        // the active channel keeps its own styling
        if (enabled) {
            return;
        }
        if (z) {
            view.setBackgroundResource(R.drawable.category_focused_bg);
            // -1 is opaque white as an ARGB int; losing focus restores the normal background and
            // the dimmer text color.
            channelViewHolder2.channelName.setTextColor(-1);
        } else {
            view.setBackgroundResource(R.drawable.channel_item_bg);
            channelViewHolder2.channelName.setTextColor(Color.parseColor("#E6FFFFFF"));
        }
    }
}
