/*
 * One focus listener class serving four kinds of view, chosen by type. target and extra are cast
 * according to type, so objects of other classes throw ClassCastException on the first focus
 * change. Type 0 styles a movie row and reports its position, types 1 and 2 fill a player tooltip
 * and post a TooltipTask, and any other type animates a recommendation card.
 */
package app.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.playback.TooltipTask;
import app.player.PlayerService;

import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.player.PlayerActivity;
import com.lorvorio.playercore.ui.recommend.RecommendationActivity;

public final class MultiFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public MultiFocusListener(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.type) {
            case 0:
                // The accent bar switches between VISIBLE (0) and INVISIBLE (4), which keeps its
                // layout space so the row does not shift. The row grows by 2% while focused.
                MovieViewHolder movieViewHolder = (MovieViewHolder) this.target;
                Function1 channelCallback = (Function1) this.extra;
                Intrinsics.checkNotNullParameter(movieViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(channelCallback, "$onFocused");
                movieViewHolder.listAccentBar.setVisibility(hasFocus ? 0 : 4);
                view.setScaleX(hasFocus ? 1.02f : 1.0f);
                view.setScaleY(hasFocus ? 1.02f : 1.0f);
                movieViewHolder.channelName.setSelected(hasFocus);
                // Position -1 (NO_POSITION) means the holder is not bound to a current item, so no
                // callback is made.
                if (hasFocus) {
                    int bindingAdapterPosition = movieViewHolder.getBindingAdapterPosition();
                    if (bindingAdapterPosition != -1) {
                        channelCallback.invoke(bindingAdapterPosition);
                        break;
                    }
                }
                break;
            case 1:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                TextView textView = (TextView) this.extra;
                int i = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                Intrinsics.checkNotNullParameter(textView, "$tooltip");
                // The activity's flag mirrors whether this control has focus.
                playerActivity.tooltipFocused = hasFocus;
                if (hasFocus) {
                    ExoPlayer player = PlayerService.player;
                    Player currentPlayer = PlayerService.player;
                    // The label reflects the player state at focus time: "Pausar" when a player
                    // exists and is playing, otherwise "Retomar", including when
                    // PlayerService.player is null. It is not updated while focus stays.
                    textView.setText((currentPlayer == null || !currentPlayer.isPlaying()) ? "Retomar" : "Pausar");
                    // The tooltip is kept invisible here, and a TooltipTask is posted to the
                    // tooltip's message queue. That task runs after this focus pass, with the new
                    // text already set.
                    textView.setVisibility(View.INVISIBLE);
                    textView.post(new TooltipTask(view, textView, 0));
                    break;
                } else {
                    textView.setVisibility(View.INVISIBLE);
                    break;
                }
            case 2:
                TextView textView2 = (TextView) this.target;
                String label = (String) this.extra;
                int i2 = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(textView2, "$tooltip");
                Intrinsics.checkNotNullParameter(label, "$label");
                // Same pattern with a fixed label; the TooltipTask gets 1 instead of 0 as its
                // third argument.
                if (hasFocus) {
                    textView2.setText(label);
                    textView2.setVisibility(View.INVISIBLE);
                    textView2.post(new TooltipTask(view, textView2, 1));
                    break;
                } else {
                    textView2.setVisibility(View.INVISIBLE);
                    break;
                }
            default:
                CardView cardView = (CardView) this.target;
                RecommendationActivity recommendationActivity = (RecommendationActivity) this.extra;
                int i3 = RecommendationActivity.ZERO;
                Intrinsics.checkNotNullParameter(cardView, "$card");
                Intrinsics.checkNotNullParameter(recommendationActivity, "this$0");
                // The card scales to 107% over 120 ms and back to 100% on blur. The focus_border
                // drawable is the card foreground only while focused, and elevation rises from 4
                // to 14.
                float f = hasFocus ? 1.07f : 1.0f;
                // A new animate() call on the same properties replaces any running one, so fast
                // focus moves end at the latest target.
                view.animate().scaleX(f).scaleY(f).setDuration(120L).start();
                Drawable drawable = null;
                if (hasFocus) {
                    drawable = ContextCompat.getDrawable(recommendationActivity, R.drawable.focus_border);
                }
                cardView.setForeground(drawable);
                cardView.setCardElevation(hasFocus ? 14.0f : 4.0f);
                break;
        }
    }
}
