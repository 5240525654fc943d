package app.home;

import androidx.recyclerview.widget.v_2;

import com.lorvorio.playercore.data.model.Channel;

/**
 * Two channels count as the same item when their stream ids match; mode is stored but changes
 * nothing.
 */
public final class ChannelDiffCallback extends v_2 {
    public final int mode;

    public ChannelDiffCallback(int mode) {
        this.mode = mode;
    }

    public final boolean areSameChannel(Channel a, Channel b) {
        int i = this.mode;
        boolean same = false;
        // Every mode matches channels by stream id.
        switch (i) {
            case 1:
                return a.getStreamId() == b.getStreamId() ? true : same;
            default:
                return a.getStreamId() == b.getStreamId() ? true : same;
        }
    }
}
