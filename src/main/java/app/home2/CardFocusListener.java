/*
 * Animates a card's focus state: on each focus change it swaps the background, scales the card,
 * fades its icon and label, and records the focused view's id on the activity.
 */
package app.home2;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorio.g3player.R;
import com.lorvorio.g3player.ui.home.HomeActivity;

public final class CardFocusListener implements View.OnFocusChangeListener {
    public final HomeActivity activity;
    public final CardConfig config;
    public final View card;
    public final ImageView icon;
    public final TextView label;

    public CardFocusListener(HomeActivity activity, CardConfig config, View card, ImageView icon, TextView label) {
        this.activity = activity;
        this.config = config;
        this.card = card;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            // The id is left as it is on focus loss, so it holds the last card that gained focus.
            this.activity.focusedCardId = view.getId();
        }
        // Focused cards use the config's drawable; unfocused cards fall back to the shared
        // live-card background.
        view.setBackgroundResource(z ? this.config.focusedBackground : R.drawable.card_live_bg);
        // Focused cards shrink to 97% rather than grow; the label is hidden completely (alpha 0)
        // when unfocused, while the icon only dims to 0.6.
        this.card.animate().scaleX(z ? 0.97F : 1.0F).scaleY(!z ? 1.0F : 0.97F).setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        this.icon.animate().alpha(z ? 1.0F : 0.6F).setDuration(400L).start();
        this.label.animate().alpha(!z ? 0.0F : 1.0F).setDuration(300L).start();
    }
}
