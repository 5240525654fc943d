package app.home;

import androidx.recyclerview.widget.DiffUtil;

import com.lorvorio.playercore.data.model.Channel;

/**
 * Mode 0 diffs the category list: two rows are the same item when their category ids match.
 * The other modes diff channel lists: two channels are the same item when their stream ids match.
 */
public final class ChannelDiffCallback extends DiffUtil.ItemCallback<Object> {
    public final int mode;

    public ChannelDiffCallback(int mode) {
        this.mode = mode;
    }

    public final boolean areSameChannel(Channel a, Channel b) {
        return a.getStreamId() == b.getStreamId();
    }

    @Override
    public boolean areItemsTheSame(Object a, Object b) {
        if (this.mode == 0) {
            return ((CategoryItem) a).category.getCategoryId().equals(((CategoryItem) b).category.getCategoryId());
        }
        return areSameChannel((Channel) a, (Channel) b);
    }

    @Override
    public boolean areContentsTheSame(Object a, Object b) {
        return a.equals(b);
    }
}
