/*
 * Handles two kinds of click, chosen by mode. Mode 0 makes value the selected season, scrolls the
 * season list and shows that season's episodes. Every other mode toggles the plot between full and
 * collapsed, with value as the collapsed line limit. The expanded state is kept in
 * activity.plotExpanded, so repeated clicks on one listener alternate.
 */
package app.detail;

import android.view.View;
import android.widget.TextView;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity;

public final class EpisodeOrPlotClickListener implements View.OnClickListener {
    // 0 selects a season, anything else toggles the expanded plot text
    public final int mode;
    public final SeriesDetailActivity activity;
    public final int value;

    public EpisodeOrPlotClickListener(SeriesDetailActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        int value = this.value;
        SeriesDetailActivity activity = this.activity;
        switch (mode) {
            case 0:
                int defaultValue = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The selection is stored before the two calls because scrollToSelectedSeason
                // takes no season argument.
                activity.selectedSeason = value;
                activity.scrollToSelectedSeason();
                activity.showEpisodesForSeason(value);
                break;
            default:
                int defaultValue2 = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.plotExpanded = !activity.plotExpanded;
                TextView plotView = activity.plotView;
                if (plotView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("plotView");
                    throw null;
                }
                // Integer.MAX_VALUE lifts the line limit, so with value 3 the plot alternates
                // between all its lines and 3.
                plotView.setMaxLines(activity.plotExpanded ? Integer.MAX_VALUE : value);
                TextView btnExpandPlot = activity.btnExpandPlot;
                if (btnExpandPlot == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnExpandPlot");
                    throw null;
                }
                // The label follows the state just set: see_less while expanded, see_more while
                // collapsed.
                btnExpandPlot.setText(activity.getString(activity.plotExpanded ? R.string.see_less : R.string.see_more));
                break;
        }
    }
}
