/*
 * Starts playback of an episode from a dialog. Each click first dismisses the dialog, then calls
 * SeriesDetailActivity.playEpisode with a start position. Mode 0 starts at 0L and every other mode
 * uses the activity's resumePosition. The null checks throw before dismissal, so a null dialog,
 * activity or episode leaves the dialog open and nothing plays.
 */
package app.detail;

import android.app.Dialog;
import android.view.View;

import com.lorvorio.playercore.data.model.Episode;
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity;

public final class EpisodePlayClickListener implements View.OnClickListener {
    // 0 plays from the start, anything else resumes at the saved position
    public final int mode;
    public final Dialog dialog;
    public final SeriesDetailActivity activity;
    public final Episode episode;

    public EpisodePlayClickListener(Dialog dialog, SeriesDetailActivity activity, Episode episode, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
        this.episode = episode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        Episode episode = this.episode;
        SeriesDetailActivity activity = this.activity;
        Dialog dialog = this.dialog;
        switch (mode) {
            case 0:
                int defaultValue = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episode, "$episode");
                // Dismissal comes before playEpisode in both branches, so the dialog is closed
                // before the playback call starts.
                dialog.dismiss();
                activity.playEpisode(episode, 0L);
                break;
            default:
                int defaultValue2 = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episode, "$episode");
                dialog.dismiss();
                // resumePosition is read from the activity at click time, not captured in the
                // constructor, so a value updated after the listener was created is still used.
                activity.playEpisode(episode, activity.resumePosition);
                break;
        }
    }
}
