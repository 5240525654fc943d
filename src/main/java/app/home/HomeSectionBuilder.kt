/*
 * Rebuilds the home screen's sections in owner.sectionsLayout from ChannelFeedLoader's two lists,
 * loading them on Dispatchers.IO and then building the views on the calling context. When there is
 * watch history, a hero card for the most recent title opens it with its saved progress, and the
 * remaining titles follow as a channel row. When there is none, a card labelled with the TV string
 * calls owner.selectContent(0) instead. A favorites heading and row follow whenever favorites
 * exist.
 */
package app.home

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.prefs.PreferencesProvider
import app.status.AppHolder
import coil.load
import com.lorvorio.g3player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeSectionBuilder(
    private val owner: HomeScreen,
    private val profileId: Int,
    private val serverKey: String,
    private val kidsOnly: Boolean
) {

    suspend fun build() {
        val (watching, favorites) = withContext(Dispatchers.IO) {
            ChannelFeedLoader(owner, profileId, serverKey, kidsOnly).load()
        }
        // If the app's active profile or server changed while loading, the result is dropped, so a
        // slower, older load cannot replace sections built for the current selection.
        if (AppHolder.getInstance().profileId != profileId || AppHolder.getInstance().serverKey != serverKey) return

        val layout = owner.sectionsLayout
        val activityContext = owner.activity
        // Clearing first lets build run again without stacking a second copy of every section.
        layout.removeAllViews()

        if (watching.isNotEmpty()) {
            layout.addView(owner.createTabLabel(activityContext.getString(R.string.mobile_continue), 21, true))
            // The loader sorts newest first, so this is the most recently watched title.
            val (channel, history) = watching.first()
            val hero = FrameLayout(activityContext).apply {
                background = owner.createRoundedBackground()
                clipToOutline = true
                isClickable = true
                isFocusable = true
                setOnClickListener { owner.openChannel(channel, history = history) }
            }
            hero.addView(
                ImageView(activityContext).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    load(channel.streamIcon) { crossfade(true) }
                },
                FrameLayout.LayoutParams(-1, -1)
            )
            // Children draw in insertion order, so this gradient lies over the artwork and under
            // the text block added later.
            hero.addView(View(activityContext).apply {
                background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(0x100B0F14, 0xF20B0F14.toInt())
                )
            }, FrameLayout.LayoutParams(-1, -1))
            val text = LinearLayout(activityContext).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(owner.dp(18), owner.dp(18), owner.dp(18), owner.dp(18))
                addView(owner.createTabLabel(channel.name, 23, true).apply {
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                })
                // Series show their season and episode, so season 2, episode 5 gives "T2 · E5".
                // Other types show the year, or nothing when it is null.
                addView(owner.createTabLabel(
                    if (channel.streamType == "series") "T${history.seasonNumber} · E${history.episodeNumber}" else channel.year.orEmpty(),
                    12, false
                ).apply { setPadding(0, owner.dp(6), 0, owner.dp(12)) })
                addView(
                    ProgressBar(activityContext, null, android.R.attr.progressBarStyleHorizontal).apply {
                        max = 1000
                        // Progress is measured in thousandths: a position of 30 in a duration of
                        // 120 gives 0.25 × 1000 = 250. A zero or negative duration shows 0 instead
                        // of dividing, and coerceIn keeps a position past the end at 1000.
                        progress = if (history.duration > 0L) {
                            (history.position.toDouble() / history.duration.toDouble() * 1000).toInt().coerceIn(0, 1000)
                        } else { 0 }
                        progressTintList = ColorStateList.valueOf(-0xcb2c67)
                    },
                    LinearLayout.LayoutParams(-1, owner.dp(3))
                )
            }
            hero.addView(text, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
            layout.addView(hero, LinearLayout.LayoutParams(-1, owner.dp(238)).apply {
                topMargin = owner.dp(14); bottomMargin = owner.dp(24)
            })
            // The remaining titles, at most seven, are shown without their progress, and a single
            // title gets only the hero card.
            if (watching.size > 1) owner.showChannels(watching.drop(1).map { pair -> pair.first })
        } else {
            layout.addView(owner.createTabLabel(activityContext.getString(R.string.mobile_discover), 23, true))
            val live = FrameLayout(activityContext).apply {
                background = owner.createRoundedBackground()
                clipToOutline = true
                isClickable = true
                isFocusable = true
                setOnClickListener { owner.selectContent(0) }
            }
            live.addView(
                ImageView(activityContext).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    alpha = 0.65f
                    // A missing or blank card_live_image preference falls back to the built-in
                    // default image.
                    val customImg = PreferencesProvider.getPreferences(context).getString("card_live_image", null)?.takeUnless { it.isBlank() } ?: "https://images.unsplash.com/photo-1601042879364-f3947d3f9c16?q=80&w=600&auto=format&fit=crop"
                    load(customImg)
                },
                FrameLayout.LayoutParams(-1, -1)
            )
            live.addView(
                owner.createTabLabel(activityContext.getString(R.string.mobile_tv), 25, true).apply {
                    setPadding(owner.dp(20), 0, owner.dp(20), owner.dp(22))
                },
                FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
            )
            layout.addView(live, LinearLayout.LayoutParams(-1, owner.dp(220)).apply { topMargin = owner.dp(14); bottomMargin = owner.dp(24) })
        }

        if (favorites.isNotEmpty()) {
            layout.addView(owner.createTabLabel(activityContext.getString(R.string.mobile_favorites), 21, true))
            owner.showChannels(favorites)
        }
    }
}
