package activation.tasks;

import android.view.View;

import app.playback.PlaybackInfoPanel;

/**
 * Click on an "up next" row. The row index counts from the episode after the current one, so the
 * panel's listener gets the position in the whole episode list.
 */
public final class EpisodeClickListener implements View.OnClickListener {
    public final int index;
    public final int kind;
    public final PlaybackInfoPanel panel;

    public EpisodeClickListener(int index, int kind, PlaybackInfoPanel panel) {
        this.index = index;
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.listener.invoke(this.panel.currentIndex + 1 + this.index);
    }
}
