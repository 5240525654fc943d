/*
 * Runs one of five deferred UI tasks (kinds 18 to 22), each of which casts target and argument to
 * the types that kind expects. These tasks update a loading dialog's message, focus a list row,
 * scroll a season strip, set up the player controls, or invoke a profile-screen callback. Kinds
 * outside 18 to 22 match no branch, so run() returns without doing anything. The object keeps no
 * state beyond its three constructor values, so running it again repeats the same work.
 */
package app.dispatch2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ListView
import android.widget.TextView

import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.lists.ListsActivity
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import com.lorvorio.playercore.ui.player.PlayerActivity
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity

import app.home.MultiFocusListener
import app.player.PlayerService
import app.playback.PlayerEventListener

import kotlin.jvm.internal.Ref

/** Runs one of several small deferred tasks, selected by [kind], on [target] with [argument]. */
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Each branch casts blindly, so if target or argument does not match its kind, run() throws
     * ClassCastException.
     */
    override fun run() {
        var view: TextView? = null
        when (kind) {
            // Kind 18: target is the lists screen and argument is the text to show in its loading
            // dialog.
            18 -> {
                val activity = target as ListsActivity
                val message = argument as String
                val dialog = activity.loadingDialog
                if (dialog != null) {
                    view = dialog.findViewById<TextView>(R.id.loadingMessage)
                }
                // view stays null when there is no dialog or the dialog has no loadingMessage
                // view, and in that case the message is silently dropped.
                if (view != null) {
                    view.text = message
                }
                return
            }
            19 -> {
                val list = target as ListView
                val position = argument as Ref.IntRef
                // The row is selected first and the list is put into touch-focus mode before the
                // row itself is asked to take focus.
                list.setSelection(position.element)
                list.requestFocusFromTouch()
                // getChildAt counts only the rows that are currently laid out, so the adapter
                // position is turned into a child index. For example, position 12 with first
                // visible position 10 gives child 2.
                val childAt = list.getChildAt(position.element - list.firstVisiblePosition)
                // The result is null when the row is not laid out yet or lies outside the visible
                // range; the selection still applies, but the row does not get focus.
                if (childAt != null) {
                    childAt.isFocusable = true
                    childAt.requestFocus()
                }
                return
            }
            20 -> {
                val strip = target as HorizontalScrollView
                val activity = argument as SeriesDetailActivity
                val selected = activity.selectedSeasonView
                var n = 0
                if (selected != null) {
                    n = selected.left
                }
                val container = activity.seasonsContainer
                // The strip is scrolled so that the selected season's left edge lines up after the
                // container's padding. A left edge of 240 with padding 32 scrolls to 208; with no
                // selection n stays 0, which becomes -32 and is clamped to 0.
                val offset = n - container.paddingLeft
                strip.smoothScrollTo(
                    if (offset < 0) 0 else offset,
                    0
                )
                return
            }
            21 -> {
                val activity = target as PlayerActivity
                val drawable = argument as Drawable
                val findViewById =
                    activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_rew_with_amount)
                if (findViewById != null) {
                    findViewById.foreground = drawable
                }
                val findViewById2 =
                    activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_ffwd_with_amount)
                if (findViewById2 != null) {
                    // The fast-forward button gets a new Drawable built from the constant state,
                    // so the two buttons do not share one instance and its state. If constantState
                    // is null, that foreground is set to null.
                    findViewById2.foreground = drawable.constantState?.newDrawable()
                }
                val textView =
                    activity.playerView.findViewById<TextView?>(R.id.playerControlTitle)
                val textView2 = activity.titleText
                // Copies the activity's title into the controls overlay only when both views
                // exist.
                if (textView2 != null && textView != null) {
                    textView.text = textView2.text
                }
                val textView3 =
                    activity.playerView.findViewById<TextView?>(R.id.playerButtonTooltip)
                // Without the tooltip view, no focus listeners are attached and no player listener
                // is registered.
                if (textView3 != null) {
                    // A non-empty episode list switches the previous and next labels to their
                    // episode wording.
                    val hasNext = !activity.episodes.isEmpty()
                    val findViewById3 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_prev)
                    if (findViewById3 != null) {
                        findViewById3.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                if (hasNext) "Episódio anterior" else "Anterior"
                            )
                        )
                    }
                    val findViewById4 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_rew_with_amount)
                    if (findViewById4 != null) {
                        findViewById4.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                "Retroceder 5s"
                            )
                        )
                    }
                    val findViewById5 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_ffwd_with_amount)
                    if (findViewById5 != null) {
                        findViewById5.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                "Avançar 15s"
                            )
                        )
                    }
                    val findViewById6 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_next)
                    if (findViewById6 != null) {
                        findViewById6.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                if (hasNext) "Próximo episódio" else "Próximo"
                            )
                        )
                    }
                    val playPause =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_play_pause)
                    if (playPause != null) {
                        playPause.setOnFocusChangeListener(
                            MultiFocusListener(
                                1,
                                activity,
                                textView3
                            )
                        )
                    }
                    // Any listener left from an earlier run is removed first, so running this kind
                    // again does not stack duplicate listeners on the player.
                    if (activity.playerListener != null) {
                        val player = PlayerService.player
                        if (player != null) {
                            player.removeListener(
                                (activity.playerListener)!!
                            )
                        }
                    }
                    val playerEventListener =
                        PlayerEventListener(activity, textView3)
                    // The listener is stored before it is registered, so a later run can remove
                    // it. When PlayerService.player is null, it is stored but never added.
                    activity.playerListener = playerEventListener
                    val player2 = PlayerService.player
                    if (player2 != null) {
                        player2.addListener(playerEventListener)
                    }
                }
                return
            }
            22 -> {
                val activity = target as ProfileSelectorActivity
                val callback = argument as Function0<*>
                // The callback runs only while the activity is still alive, so it cannot touch a
                // screen that is finishing or already torn down.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    callback.invoke()
                }
                return
            }
        }
    }
}
