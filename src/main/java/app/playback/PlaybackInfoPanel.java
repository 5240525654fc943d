/*
 * Builds and fills a text-based info area for the player: an auto-rotate checkbox, a title, a
 * synopsis, a description under a header, an optional cast line and an up-next list of episodes.
 * The constructor creates every view and appends them, in a fixed order, to the LinearLayout it is
 * given. The shared state in episodes, currentIndex, pageSize and fallbackDescription is set from
 * outside. refreshUpNext and updateDescription read that state, so they must be run again after it
 * changes. Clicks on list rows and on the more button go to listener objects built around this
 * panel.
 */
package app.playback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.CheckBox;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.prefs.PreferencesProvider;
import app.text.StringUtils;
import coil.Coil;
import coil.request.ImageRequest;
import app.iptv.reload.ClickHandler;
import activation.tasks.EpisodeClickListener;
import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Episode;
import com.lorvorio.playercore.ui.player.PlayerActivity;

import java.util.Iterator;
import java.util.List;

public final class PlaybackInfoPanel {
    public final PlayerActivity activity;
    /**
     * Holds the PlayerEventHandler given to the constructor, typed as a one-argument function.
     */
    public final Function1<Object, Unit> listener;
    public final TextView titleView;
    public final CheckBox autoRotateView;
    public final TextView synopsisView;
    public final TextView descriptionView;
    public final TextView castView;
    public final LinearLayout upNextContainer;
    public final LinearLayout extraContainer;

    public PlaybackInfoPanel(PlayerActivity playerActivity, LinearLayout linearLayout, PlayerEventHandler playerEventHandler) {
        Intrinsics.checkNotNullParameter(playerActivity, "activity");
        this.activity = playerActivity;
        this.listener = playerEventHandler;

        TextView textView = new TextView(playerActivity);
        textView.setTextSize(22.0f);
        // -1 is opaque white. toPx(3) adds a fixed extra space between lines, with a multiplier of
        // 1.
        textView.setTextColor(-1);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setLineSpacing(toPx(3), 1.0f);
        this.titleView = textView;

        this.autoRotateView = new CheckBox(playerActivity);

        TextView synopsisTextView = new TextView(playerActivity);
        synopsisTextView.setTextSize(12.0f);
        synopsisTextView.setTextColor(Color.rgb(179, 189, 199));
        synopsisTextView.setLineSpacing(toPx(3), 1.0f);
        this.synopsisView = synopsisTextView;

        TextView descriptionTextView = new TextView(playerActivity);
        descriptionTextView.setTextSize(15.0f);
        descriptionTextView.setTextColor(Color.rgb(179, 189, 199));
        descriptionTextView.setLineSpacing(toPx(3), 1.0f);
        this.descriptionView = descriptionTextView;

        TextView castTextView = new TextView(playerActivity);
        castTextView.setTextSize(14.0f);
        castTextView.setTextColor(Color.rgb(179, 189, 199));
        castTextView.setLineSpacing(toPx(3), 1.0f);
        this.castView = castTextView;

        LinearLayout upNextLayout = new LinearLayout(playerActivity);
        // Orientation 1 is vertical, so rows added later stack from top to bottom.
        upNextLayout.setOrientation(1);
        this.upNextContainer = upNextLayout;

        LinearLayout extraLayout = new LinearLayout(playerActivity);
        extraLayout.setOrientation(1);
        this.extraContainer = extraLayout;

        // Starts with no episodes and index -1. refreshUpNext therefore lists from the first
        // episode, and updateDescription falls back. A page holds at most 8 rows.
        this.episodes = CollectionsKt.emptyList();
        this.currentIndex = -1;
        this.pageSize = 8;
        this.fallbackDescription = "";
        
        this.autoRotateView.setId(R.id.mobileAutoRotate);
        this.autoRotateView.setText(R.string.playback_auto_rotate);
        this.autoRotateView.setTextSize(13.0f);
        this.autoRotateView.setTextColor(Color.rgb(179, 189, 199));
        this.autoRotateView.setMinHeight(toPx(48));
        this.autoRotateView.setPadding(0, 0, 0, toPx(12));
        
        // The order of these adds fixes the on-screen order. Note that the synopsis header sits
        // above descriptionView, not above synopsisView.
        linearLayout.addView(this.autoRotateView);
        linearLayout.addView(this.titleView);
        
        this.synopsisView.setPadding(0, toPx(8), 0, 0);
        linearLayout.addView(this.synopsisView);
        
        linearLayout.addView(createHeader(R.string.playback_synopsis));
        linearLayout.addView(this.descriptionView);
        
        this.castView.setPadding(0, toPx(16), 0, 0);
        // Stays hidden until setCast receives non-blank text.
        this.castView.setVisibility(View.GONE);
        linearLayout.addView(this.castView);
        
        linearLayout.addView(this.upNextContainer);
        linearLayout.addView(this.extraContainer);
    }

    /**
     * A non-blank intent extra takes priority over the stored preference. If the key is missing in
     * both places, the result is an empty string, never null.
     */
    public final String readSetting(String key) {
        Activity activity = this.activity;
        String fromIntent = activity.getIntent().getStringExtra(key);
        if (fromIntent != null && !StringUtils.isBlank(fromIntent)) {
            return fromIntent;
        }
        SharedPreferences prefs = PreferencesProvider.Preferences.getPreferences(activity);
        String fromPrefs = prefs.getString(key, "");
        return fromPrefs == null ? "" : fromPrefs;
    }

    public final int toPx(int dp) {
        // Truncates: 12 dp at density 1.5 gives exactly 18 px, while 5 dp at 1.5 gives 7.5, which
        // becomes 7.
        return (int) (dp * this.activity.getResources().getDisplayMetrics().density);
    }

    public List episodes;
    /**
     * Position of the current episode in episodes. Up-next rows start after it, and the
     * description is taken from it.
     */
    public int currentIndex;
    /**
     * Caps how many rows refreshUpNext adds before it offers the more button.
     */
    public int pageSize;
    public String fallbackDescription;

    public final void refreshUpNext() {
        LinearLayout linearLayout = this.upNextContainer;
        // Cleared first so that repeated calls replace the list instead of appending to it.
        linearLayout.removeAllViews();

        // Skips the current episode and every one before it; the guard keeps the count from going
        // below 0. Example: with 10 episodes, currentIndex 2 drops 3 and leaves 7, and
        // currentIndex -1 drops none.
        List remainingEpisodes = CollectionsKt.drop(this.episodes, this.currentIndex + 1 < 0 ? 0 : this.currentIndex + 1);
        // When nothing is left, even the header is left out.
        if (remainingEpisodes.isEmpty()) {
            return;
        }

        linearLayout.addView(createHeader(R.string.playback_up_next));

        Iterator iterator = CollectionsKt.take(remainingEpisodes, this.pageSize).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int currentIndex = index + 1;
            // index only turns negative through int overflow, and in that case the guard throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Episode episode = (Episode) next;

            LinearLayout itemLayout = new LinearLayout(this.activity);
            itemLayout.setOrientation(0);
            itemLayout.setGravity(16);
            itemLayout.setPadding(0, toPx(10), 0, toPx(10));
            itemLayout.setMinimumHeight(toPx(76));
            itemLayout.setClickable(true);
            itemLayout.setFocusable(true);
            // index counts rows within this page from 0, not positions in episodes. With
            // currentIndex 2, the first row gets 0 even though it shows episodes[3].
            itemLayout.setOnClickListener(new EpisodeClickListener(index, 3, this));

            ImageView imageView = new ImageView(this.activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.rgb(23, 32, 39));
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(toPx(112), toPx(64));
            itemLayout.addView(imageView, imageParams);

            String thumbnailUrl = episode.getCoverUrl();
            // A load starts only for a non-blank cover URL; otherwise the image keeps its
            // placeholder background color.
            if (thumbnailUrl != null && !StringUtils.isBlank(thumbnailUrl)) {
                String thumb = episode.getCoverUrl();
                // The request targets imageView directly and loads asynchronously with a
                // crossfade.
                ImageRequest request = new ImageRequest.Builder(imageView.getContext())
                        .data(thumb)
                        .target(imageView)
                        .crossfade(true)
                        .build();
                Coil.imageLoader(imageView.getContext()).enqueue(request);
            }

            LinearLayout textLayout = new LinearLayout(this.activity);
            textLayout.setOrientation(1);
            textLayout.setPadding(toPx(14), 0, 0, 0);

            TextView titleTextView = createTextView(14, true);
            titleTextView.setText(episode.getTitle());
            titleTextView.setMaxLines(2);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            textLayout.addView(titleTextView);

            TextView descriptionTextView = createTextView(12, false);
            // Season and episode numbers fill the format string. Any non-null duration is appended
            // after a middle dot, so only a null duration leaves out the separator.
            String formattedEpisode = this.activity.getString(R.string.playback_episode_label, episode.getSeasonNumber(), episode.getEpisodeNumber());
            String duration = episode.getDuration();
            String durationStr = duration != null ? " \u00b7 " + duration : "";
            descriptionTextView.setText(formattedEpisode + durationStr);
            textLayout.addView(descriptionTextView);

            // Width 0 with weight 1 lets the text column take whatever width remains beside the
            // 112x64 dp image.
            itemLayout.addView(textLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
            linearLayout.addView(itemLayout);

            index = currentIndex;
        }

        // Compares against the unpaged count. Nine remaining episodes with pageSize 8 show 8 rows
        // plus this button; exactly 8 show no button.
        if (remainingEpisodes.size() > this.pageSize) {
            TextView moreButton = createTextView(14, true);
            moreButton.setText(R.string.playback_more_episodes);
            moreButton.setGravity(Gravity.CENTER);
            moreButton.setMinHeight(toPx(48));
            moreButton.setOnClickListener(new ClickHandler(6, this));
            linearLayout.addView(moreButton);
        }
    }

    public final TextView createHeader(int resId) {
        TextView headerTextView = createTextView(17, true);
        headerTextView.setText(resId);
        headerTextView.setPadding(0, toPx(24), 0, toPx(12));
        return headerTextView;
    }

    public final void setCast(String castString) {
        // Blank input returns before the view is touched, so a cast set earlier stays visible.
        if (StringUtils.isBlank(castString)) {
            return;
        }
        this.castView.setVisibility(View.VISIBLE);
        this.castView.setText(this.activity.getString(R.string.playback_cast) + "\n" + castString);
    }

    public final void updateDescription() {
        TextView textView = this.descriptionView;
        List episodesList = this.episodes;
        // getOrNull gives null for any index out of range, including the initial -1, which sends
        // control to the fallback branch.
        Object episodeAtIndex = CollectionsKt.getOrNull(episodesList, this.currentIndex);
        String description = null;

        // The plot is used only when the episode exists and its plot is neither null nor blank.
        if (episodeAtIndex != null && (description = ((Episode) episodeAtIndex).getPlot()) != null && !StringUtils.isBlank(description)) {
            textView.setText(description);
        } else {
            description = this.fallbackDescription;
            // A blank fallbackDescription, including the initial empty string, gives way to the
            // no-description resource.
            if (StringUtils.isBlank(description)) {
                String noDesc = this.activity.getString(R.string.playback_no_description);
                Intrinsics.checkNotNullExpressionValue(noDesc, "getString(...)");
                description = noDesc;
            }
            textView.setText(description);
        }
    }

    public final TextView createTextView(int textSize, boolean isBold) {
        TextView textView = new TextView(this.activity);
        textView.setTextSize(textSize);
        // Bold text is white (-1); regular text uses the same rgb(179, 189, 199) as the views
        // built in the constructor.
        textView.setTextColor(isBold ? -1 : Color.rgb(179, 189, 199));
        if (isBold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        textView.setLineSpacing(toPx(3), 1.0f);
        return textView;
    }
}
