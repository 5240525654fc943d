/*
 * Runs one of two deferred actions on the series detail screen, chosen by mode. Mode 0 scrolls the
 * episode list to a position. Every other mode checks whether the plot text needs an expand
 * button. Both branches read views from SeriesDetailActivity and throw if a needed view field is
 * still null. The plot branch relies on TextView.getLineCount, which returns 0 before the text has
 * been laid out, so that branch is meaningful only after layout.
 */
package app.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.playercore.ui.detail.SeriesDetailActivity;

public final class DetailPostLayoutTask implements Runnable {
    // 0 scrolls the episode list, anything else sets up the plot expand button
    public final int mode;
    public final SeriesDetailActivity activity;
    /**
     * In mode 0 this is the adapter position to scroll to; in other modes it is the collapsed
     * plot's maximum line count.
     */
    public final int value;

    public DetailPostLayoutTask(SeriesDetailActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        SeriesDetailActivity activity = this.activity;
        switch (mode) {
            case 0:
                int defaultValue = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                RecyclerView episodesRecycler = activity.episodesRecycler;
                if (episodesRecycler == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("episodesRecycler");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = episodesRecycler.getLayoutManager();
                // Only LinearLayoutManager offers scrollToPositionWithOffset; with any other
                // layout manager, or none, the scroll is skipped without error.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    // Negative positions are clamped, e.g. a value of -1 scrolls to position 0,
                    // and offset 0 aligns that item's start with the list's start.
                    linearLayoutManager.scrollToPositionWithOffset(this.value < 0 ? 0 : this.value, 0);
                }
                break;
            default:
                int defaultValue2 = SeriesDetailActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                TextView plotView = activity.plotView;
                if (plotView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("plotView");
                    throw null;
                }
                // The button appears only when the text needs more lines than the collapsed limit.
                // For example, with value 3, a plot laid out on 5 lines shows the button and one
                // on 3 lines does not. Otherwise the button keeps whatever visibility it already
                // had.
                if (plotView.getLineCount() > this.value) {
                    View btnExpandPlot = activity.btnExpandPlot;
                    if (btnExpandPlot == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnExpandPlot");
                        throw null;
                    }
                    btnExpandPlot.setVisibility(View.VISIBLE);
                    View btnExpandPlot2 = activity.btnExpandPlot;
                    if (btnExpandPlot2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnExpandPlot");
                        throw null;
                    }
                    // The click listener receives the same limit, so collapsing restores exactly
                    // value lines.
                    btnExpandPlot2.setOnClickListener(new EpisodeOrPlotClickListener(activity, this.value, 1));
                    break;
                }
                break;
        }
    }
}
