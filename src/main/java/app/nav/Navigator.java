/*
 * Builds and starts the Intents that move between screens: the splash screen, the home screen for
 * a live channel, and movie or series detail pages. Each opener copies fields from a Channel, plus
 * server strings, into string-keyed extras for the target activity to read. Null optional fields
 * are swapped for defaults through fallback. The singleton instance holds no state.
 */
package app.nav;

import android.content.Context;
import android.content.Intent;

import app.base.BaseActivity;

import com.lorvorio.g3player.ui.home.HomeActivity;
import com.lorvorio.g3player.ui.splash.SplashActivity;
import com.lorvorio.playercore.data.model.Channel;
import com.lorvorio.playercore.ui.detail.MovieDetailActivity;
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity;

public final class Navigator {

    public static final Navigator instance = new Navigator();


    /**
     * Returns the intent without starting it; NEW_TASK with CLEAR_TASK makes the splash the root
     * of a fresh task and discards every activity in the current one.
     */
    public final Intent intentForSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }













    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing HomeActivity and closes the activities above it
     * instead of stacking a new copy, so the live id and name arrive as a new intent.
     */
    public final void openHomeLive(BaseActivity activity, Channel channel) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_live_id", channel.getStreamId());
        intent.putExtra("play_live_name", channel.getName());
        activity.startActivity(intent);
    }

    /**
     * Stream id, name and the three server strings pass through as given, and the other text
     * extras become "" when null. container_ext falls back to "mp4".
     */
    public final void openMovieDetail(BaseActivity activity, Channel channel,
            String serverDns, String serverUser, String serverPass) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("stream_id",         channel.getStreamId());
        intent.putExtra("channel_name",      channel.getName());
        intent.putExtra("server_dns",        serverDns);
        intent.putExtra("server_user",       serverUser);
        intent.putExtra("server_pass",       serverPass);
        intent.putExtra("cover_url",         fallback(channel.getStreamIcon(),      ""));
        intent.putExtra("plot",              fallback(channel.getPlot(),            ""));
        intent.putExtra("genre",             fallback(channel.getGenre(),           ""));
        intent.putExtra("rating",            fallback(channel.getRating(),          ""));
        intent.putExtra("year",              fallback(channel.getYear(),            ""));
        intent.putExtra("container_ext",     fallback(channel.getContainerExtension(), "mp4"));
        activity.startActivity(intent);
    }

    /**
     * Same extras as openMovieDetail except rating and container_ext, which are not sent.
     */
    public final void openSeriesDetail(BaseActivity activity, Channel channel,
            String serverDns, String serverUser, String serverPass) {
        Intent intent = new Intent(activity, SeriesDetailActivity.class);
        intent.putExtra("stream_id",    channel.getStreamId());
        intent.putExtra("channel_name", channel.getName());
        intent.putExtra("server_dns",   serverDns);
        intent.putExtra("server_user",  serverUser);
        intent.putExtra("server_pass",  serverPass);
        intent.putExtra("cover_url",    fallback(channel.getStreamIcon(), ""));
        intent.putExtra("plot",         fallback(channel.getPlot(),       ""));
        intent.putExtra("genre",        fallback(channel.getGenre(),      ""));
        intent.putExtra("year",         fallback(channel.getYear(),       ""));
        activity.startActivity(intent);
    }

    /**
     * Only null triggers the default; an empty string is returned unchanged.
     */
    private static String fallback(String value, String def) {
        return value != null ? value : def;
    }



}
