package app.playback;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checks.NullChecks;

import com.lorvorio.playercore.ui.player.PlayerActivity;

public final class ButtonFactory {
    public final Activity activity;
    public LinearLayout container;
    public TextView playingLabel;
    public TextView pausedLabel;

    public ButtonFactory(PlayerActivity activity) {
        NullChecks.checkParameterNotNull("activity", activity);
        this.activity = activity;
    }

    public final TextView createButton(int backgroundColor, int textColor, String label) {
        TextView textView = new TextView(this.activity);
        textView.setText(label);
        textView.setTextColor(textColor);
        textView.setTextSize(15.0f);
        textView.setTypeface(textView.getTypeface(), 1);
        textView.setGravity(17);
        textView.setPadding(toPx(18), toPx(10), toPx(18), toPx(10));
        textView.setFocusable(true);
        textView.setClickable(true);

        StateListDrawable drawable = new StateListDrawable();

        int[] focusedState = {android.R.attr.state_focused};
        drawable.addState(focusedState, createBackground(backgroundColor, 10, -1));

        int[] pressedState = {android.R.attr.state_pressed};
        drawable.addState(pressedState, createBackground(backgroundColor, 10, -1));

        int[] defaultState = new int[0];
        drawable.addState(defaultState, createBackground(backgroundColor, 10, 0));

        textView.setBackground(drawable);
        return textView;
    }

    public final int toPx(int dp) {
        return (int) (dp * this.activity.getResources().getDisplayMetrics().density);
    }

    public final GradientDrawable createBackground(int color, int cornerRadiusDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(toPx(cornerRadiusDp));
        if (strokeColor != 0) {
            drawable.setStroke(toPx(2), strokeColor);
        }
        return drawable;
    }

    public final boolean isContainerVisible() {
        View view = this.container;
        return view != null && view.getVisibility() == 0;
    }
}
