/*
 * Runnable that sizes a progress fill view to a fraction of its container's current width. Mode 0
 * treats the target as an EpisodeViewHolder, and any other mode treats it as a
 * HistoryVodViewHolder. The width is read when the runnable runs, so it is meant to be posted
 * after layout.
 */
package app.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HistoryVodViewHolder;

public final class ProgressWidthUpdater implements Runnable {

  public final int mode;
  public final RecyclerView.ViewHolder target;
  /**
   * This is the fraction of the container width to fill, normally between 0 and 1.
   */
  public final float scale;

  public ProgressWidthUpdater(RecyclerView.ViewHolder holder, float progress, int mode) {
    this.mode = mode;
    this.target = holder;
    this.scale = progress;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        // The cast throws ClassCastException if mode 0 is paired with a holder of another type.
        EpisodeViewHolder holder = (EpisodeViewHolder) target;
        float progress = scale;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
        int width = holder.progressContainer.getWidth();
        View fill = holder.progressFill;
        ViewGroup.LayoutParams layoutParams = fill.getLayoutParams();
        // The int cast truncates. For example, a 300 px container at 0.4 gives a width of 120.
        layoutParams.width = (int) (width * progress);
        fill.setLayoutParams(layoutParams);
        return;
      }
      default: {
        // This is the same sizing applied to a history row holder, for any mode other than 0.
        HistoryVodViewHolder holder = (HistoryVodViewHolder) target;
        float progress = scale;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        int width = (int) (holder.progressContainer.getWidth() * progress);
        View fill = holder.progressFill;
        ViewGroup.LayoutParams layoutParams = fill.getLayoutParams();
        layoutParams.width = width;
        fill.setLayoutParams(layoutParams);
        return;
      }
    }
  }
}
