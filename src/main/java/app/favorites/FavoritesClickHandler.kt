/*
 * Wraps a numeric handler code and the favorites screen as a function of a Channel, so an adapter
 * can call it for each item. Each call goes to dispatch, which uses the code to choose between
 * opening a screen through the app's preferences object and showing the removal dialog.
 */
package app.favorites

import app.status.AppHolder
import app.core2.BaseApplication
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.favorites.FavoritesActivity

/**
 * The code is fixed when the handler is built; LoadFavoritesTask passes 0 to 5, giving each
 * adapter one even code and the odd code after it.
 */
public class FavoritesClickHandler(handler: Int, activity: FavoritesActivity) : (Channel) -> Unit {
    private val activity: FavoritesActivity;

    private final val handler: Int;

    init {
        this.handler = handler;
        this.activity = activity;
    }

    // 0, 2 and 4 open a live channel, movie or series; every other handler removes the favorite
    public fun dispatch(channel: Channel) {
        when (this.handler) {
            0 -> {
                (AppHolder.get() as G3App).appPreferences.openHomeLive(this.activity, channel)
                // Only the live branch closes the favorites screen; the movie and series branches
                // leave it open behind the detail screen.
                this.activity.finish()
            }
            2 -> (AppHolder.get() as G3App).appPreferences.openMovieDetail(this.activity, channel, this.activity.serverDns, this.activity.serverUser, this.activity.serverPass)
            4 -> (AppHolder.get() as G3App).appPreferences.openSeriesDetail(this.activity, channel, this.activity.serverDns, this.activity.serverUser, this.activity.serverPass)
            else -> FavoritesActivity.showRemoveDialog(this.activity, channel)
        }
    }

    override fun invoke(channel: Channel) {
        dispatch(channel)
    }
}
