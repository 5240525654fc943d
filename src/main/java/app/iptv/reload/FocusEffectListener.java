/*
 * Gives focused views a visual cue for D-pad navigation. Mode 0 dims unfocused views to 75%
 * opacity. Any other mode scales the view to 105% over 120 ms and, for CardView targets, draws a
 * focus border foreground that is cleared on blur.
 */
package app.iptv.reload;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

import com.lorvorio.g3player.R;

public final class FocusEffectListener implements View.OnFocusChangeListener {
    public final int mode;

    public FocusEffectListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.mode) {
            case 0:
                view.setAlpha(z ? 1.0f : 0.75f);
                return;
            default:
                float f = z ? 1.05f : 1.0f;
                view.animate().scaleX(f).scaleY(f).setDuration(120).start();
                // Views that are not cards still get the scale animation but no border.
                FrameLayout frameLayout = view instanceof CardView ? (CardView) view : null;
                if (frameLayout != null) {
                    frameLayout.setForeground(z ? ContextCompat.getDrawable(view.getContext(), R.drawable.focus_border) : null);
                    return;
                }
                return;
        }
    }
}
