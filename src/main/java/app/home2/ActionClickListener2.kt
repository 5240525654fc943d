/*
 * Handles a click by casting the stored target, item and extra to the types its type code expects,
 * then running one of seven actions. The actions are: apply a sort choice, open a banner link,
 * store a default server, remove a favorite, offer profile actions, start the profile wizard load,
 * or open a search result's detail screen. The casts use as, so values that do not match the type
 * fail with a ClassCastException when clicked, not when built. Any type other than 0 to 5 takes
 * the search-result path.
 */
package app.home2

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.AppBanner
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import com.lorvorio.playercore.ui.favorites.FavoritesActivity
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import com.lorvorio.playercore.ui.search.SearchActivity
import app.base.BaseActivity
import app.base.DialogAction
import app.dialog.showActionDialog
import app.iptv.reload.ServerListAdapter
import app.profile.FocusAnimation
import app.profile.ProfileViewHolder
import app.profile.WizardLoadCoroutine
import app.favorites.RemoveFavoriteAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Click listener shared by several screens; type selects which action runs.
class ActionClickListener2(
    @JvmField val target: Any?,
    @JvmField val item: Any?,
    @JvmField val extra: Any?,
    @JvmField val type: Int
) : View.OnClickListener {

    /**
     * Stores activity as target, channel as item and dialog as extra, which is the layout that
     * case 3 and the search-result branch read back.
     */
    constructor(dialog: Dialog, activity: BaseActivity, channel: Channel, type: Int) : this(activity, channel, dialog, type)

    /**
     * Always uses type 1. position is a mutable holder, so the banner opened is the one at
     * position.element at click time, not at construction.
     */
    constructor(banners: List<AppBanner>, position: Ref.IntRef, activity: HomeActivity) : this(activity, banners, position, 1)

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val activity = target as HomeActivity
                val sortMode = item as SortMode
                val dialog = extra as Dialog
                // changed is read before the assignment. The indicator refreshes and the dialog
                // closes on every pick, but content reloads only when the chosen mode differs from
                // the current one.
                val changed = activity.sortMode != sortMode
                activity.sortMode = sortMode
                activity.refreshSortIndicator()
                dialog.dismiss()
                if (changed) {
                    activity.reloadSortedContent()
                }
            }
            1 -> {
                val banners = item as List<*>
                val position = extra as Ref.IntRef
                val activity = target as HomeActivity
                // getOrNull gives null when position.element is outside the list, for example
                // element 3 with two banners, so nothing opens and nothing throws.
                val banner = banners.getOrNull(position.element) as AppBanner?
                val url = banner?.link_url
                if (!url.isNullOrEmpty()) {
                    // Any exception from startActivity, such as no app able to handle the URL, is
                    // swallowed, and the click then does nothing.
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                    }
                }
            }
            2 -> {
                val adapter = target as ServerListAdapter
                val server = item as IptvServer
                val defaultKey = extra as String
                // Passes the server and the key to the adapter's defaultStore function, which
                // decides what is stored.
                adapter.defaultStore.invoke(server, defaultKey)
            }
            3 -> {
                val dialog = extra as Dialog
                val activity = target as FavoritesActivity
                val channel = item as Channel
                dialog.dismiss()
                // The removal is launched in the activity's lifecycleScope, which is cancelled
                // when the activity is destroyed.
                activity.lifecycleScope.launch { RemoveFavoriteAction(activity, channel).run() }
            }
            4 -> {
                val activity = target as ProfileSelectorActivity
                val profile = item as Profile
                val holder = extra as ProfileViewHolder
                val name = profile.name
                // Builds two entries: edit first, then one whose label follows profile.isPriority.
                // Each entry's FocusAnimation gets the holder with index 0 or 1, matching its
                // position.
                val actions = listOf(
                    DialogAction(activity.getString(R.string.mobile_profile_edit), FocusAnimation(holder, 0)),
                    DialogAction(
                        activity.getString(if (profile.isPriority) R.string.mobile_profile_unset else R.string.mobile_profile_default),
                        FocusAnimation(holder, 1)
                    )
                )
                showActionDialog(activity, name, actions)
            }
            5 -> {
                val button = target as TextView
                val activity = item as ProfileWizardActivity
                val profiles = extra as List<*>
                // The button is disabled before WizardLoadCoroutine is launched, and nothing here
                // enables it again.
                button.isEnabled = false
                // filterIsInstance passes on only the elements that are Profile instances and
                // silently drops any others.
                activity.lifecycleScope.launch { WizardLoadCoroutine(profiles.filterIsInstance<com.lorvorio.playercore.data.model.Profile>(), activity) }
            }
            else -> {
                val dialog = extra as Dialog
                val activity = target as SearchActivity
                val channel = item as Channel
                dialog.dismiss()
                // The dialog is already dismissed here, so it closes even when the stream type is
                // neither "movie" nor "series" and nothing opens.
                when (channel.streamType) {
                    "movie" -> {
                        // Null metadata becomes an empty string, so every string extra the detail
                        // screen reads is present.
                        val intent = Intent(activity, MovieDetailActivity::class.java).apply {
                            putExtra("stream_id", channel.streamId)
                            putExtra("channel_name", channel.name)
                            putExtra("server_dns", activity.serverDns)
                            putExtra("server_user", activity.serverUser)
                            putExtra("server_pass", activity.serverPass)
                            putExtra("cover_url", channel.streamIcon ?: "")
                            putExtra("tmdb_id", channel.tmdbId ?: "")
                            putExtra("plot", channel.plot ?: "")
                            putExtra("genre", channel.genre ?: "")
                            putExtra("year", channel.year ?: "")
                            putExtra("rating", channel.rating ?: "")
                            // A movie with no container extension is sent as "mp4".
                            putExtra("container_ext", channel.containerExtension ?: "mp4")
                        }
                        activity.startActivity(intent)
                    }
                    "series" -> {
                        // Carries the same extras as the movie branch except container_ext.
                        val intent = Intent(activity, SeriesDetailActivity::class.java).apply {
                            putExtra("stream_id", channel.streamId)
                            putExtra("channel_name", channel.name)
                            putExtra("server_dns", activity.serverDns)
                            putExtra("server_user", activity.serverUser)
                            putExtra("server_pass", activity.serverPass)
                            putExtra("cover_url", channel.streamIcon ?: "")
                            putExtra("tmdb_id", channel.tmdbId ?: "")
                            putExtra("plot", channel.plot ?: "")
                            putExtra("genre", channel.genre ?: "")
                            putExtra("year", channel.year ?: "")
                            putExtra("rating", channel.rating ?: "")
                        }
                        activity.startActivity(intent)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
