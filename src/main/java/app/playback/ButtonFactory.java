/*
 * Builds and drives a small overlay box offering the next episode: a label, a play button that
 * carries a countdown, and a cancel button, all with rounded backgrounds that change with state.
 * show creates the box on its first call, attaches it to the activity's content FrameLayout and
 * keeps it in container, playingLabel and pausedLabel. Later calls to show only refresh the text,
 * the countdown and the visibility. updateCountdown, hide and isContainerVisible work on that
 * shared state and are no-ops, or report false, before show has run. Sizes given in dp go through
 * toPx, which scales them by screen density.
 */
package app.playback;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.playercore.ui.player.PlayerActivity;

public final class ButtonFactory {
    /**
     * Stored as a plain Activity even though the constructor requires a PlayerActivity; it
     * supplies contexts, resources and the content view.
     */
    public final Activity activity;
    public LinearLayout container;
    /**
     * playingLabel holds the episode label and pausedLabel holds the play button whose text
     * carries the countdown; both stay null until show first runs.
     */
    public TextView playingLabel;
    public TextView pausedLabel;

    public ButtonFactory(PlayerActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final TextView createButton(int backgroundColor, int textColor, String label) {
        TextView textView = new TextView(this.activity);
        textView.setText(label);
        textView.setTextColor(textColor);
        textView.setTextSize(15.0f);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(toPx(18), toPx(10), toPx(18), toPx(10));
        textView.setFocusable(true);
        textView.setClickable(true);

        StateListDrawable drawable = new StateListDrawable();

        // Focus and press share the same look, a 2 dp stroke in color -1, which is opaque white.
        int[] focusedState = {android.R.attr.state_focused};
        drawable.addState(focusedState, createBackground(backgroundColor, 10, -1));

        int[] pressedState = {android.R.attr.state_pressed};
        drawable.addState(pressedState, createBackground(backgroundColor, 10, -1));

        // An empty state array matches every state, and StateListDrawable takes the first match,
        // so this entry must stay last or the focused and pressed outlines would never show.
        int[] defaultState = new int[0];
        drawable.addState(defaultState, createBackground(backgroundColor, 10, 0));

        textView.setBackground(drawable);
        return textView;
    }

    public final int toPx(int dp) {
        // The cast truncates toward zero: 10 dp at density 2.75 gives 27.5, which becomes 27 px.
        return (int) (dp * this.activity.getResources().getDisplayMetrics().density);
    }

    public final GradientDrawable createBackground(int color, int cornerRadiusDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(toPx(cornerRadiusDp));
        // A strokeColor of 0 means no outline, so a fully transparent stroke cannot be requested
        // this way.
        if (strokeColor != 0) {
            drawable.setStroke(toPx(2), strokeColor);
        }
        return drawable;
    }

    /**
     * Shows the "next episode" box at the bottom end of the player: the episode label, a play
     * button with the countdown and a cancel button.
     */
    public final void show(String episodeLabel, int countdown, Function0<Unit> onPlay, Function0<Unit> onCancel) {
        // The box is built once. Its click listeners capture the onPlay and onCancel given on this
        // first call, and later calls keep those listeners and leave their own callbacks unused.
        if (this.container == null) {
            LinearLayout box = new LinearLayout(this.activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(toPx(16), toPx(12), toPx(16), toPx(12));
            box.setBackground(createBackground(0xCC000000, 12, 0));
            this.playingLabel = new TextView(this.activity);
            this.playingLabel.setTextColor(0xFFFFFFFF);
            box.addView(this.playingLabel);
            LinearLayout row = new LinearLayout(this.activity);
            this.pausedLabel = createButton(0xFFE50914, 0xFFFFFFFF, "");
            TextView cancel = createButton(0xFF333333, 0xFFFFFFFF, "Cancelar");
            row.addView(this.pausedLabel);
            row.addView(cancel);
            box.addView(row);
            // Wrap-content size (-2) in both directions, pinned to the bottom-end corner, with a
            // 72 dp bottom margin against 24 dp on the other sides.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
            params.setMargins(toPx(24), toPx(24), toPx(24), toPx(72));
            ((FrameLayout) this.activity.findViewById(android.R.id.content)).addView(box, params);
            this.container = box;
            cancel.setOnClickListener(v -> onCancel.invoke());
            this.pausedLabel.setOnClickListener(v -> onPlay.invoke());
        }
        this.playingLabel.setText(episodeLabel);
        updateCountdown(countdown);
        this.container.setVisibility(View.VISIBLE);
        // Moves focus to the play button, so a confirm key press acts on it as soon as the box
        // appears.
        this.pausedLabel.requestFocus();
    }

    public final void updateCountdown(int seconds) {
        if (this.pausedLabel != null) {
            this.pausedLabel.setText("Próximo episódio (" + seconds + ")");
        }
    }

    public final void hide() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    public final boolean isContainerVisible() {
        View view = this.container;
        // 0 is View.VISIBLE. Before the first show the container is null, so the answer is false.
        return view != null && view.getVisibility() == 0;
    }
}
