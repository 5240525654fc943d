/*
 * Builds the phone home's views in code and routes its taps. On construction it resolves the home
 * layout's ten top buttons by id and fills the bottom bar with four equal-width tabs whose clicks
 * go to NavClickListener with a key. loadContent hands this object, the active profile id, server
 * key and kids flag to HomeSectionBuilder on the activity's lifecycle scope. showChannels appends
 * poster rows to sectionsLayout, and each card's tap goes through openChannel, which picks play,
 * resume or detail.
 */
package app.home

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.dispatch2.HostActivity
import app.status.AppHolder
import coil.load
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.launch

/**
 * Phone home: under the three cards, a scrolling page of sections ("Continuar" hero and row, or
 * the TV card; favourites) and a bottom bar (TV, Filmes, Séries, Menu). The top buttons of the home
 * layout are reached by their id names.
 */
class HomeScreen(@JvmField val activity: HostActivity, val sectionsLayout: LinearLayout, bottomBar: LinearLayout) {

    /**
     * Resolved once in the constructor, so the activity's content view must already contain all
     * ten ids; lookups later go through findViewByName.
     */
    @JvmField val buttons: Map<String, View> = mapOf(
        "cardLive" to R.id.cardLive, "cardMovies" to R.id.cardMovies, "cardSeries" to R.id.cardSeries,
        "btnHistorico" to R.id.btnHistorico, "btnListas" to R.id.btnListas, "btnConfig" to R.id.btnConfig,
        "btnSettings" to R.id.btnSettings, "btnVelocidade" to R.id.btnVelocidade,
        "btnProfileIcon" to R.id.btnProfileIcon, "btnSair" to R.id.btnSair
    ).mapValues { activity.findViewById<View>(it.value) }

    init {
        for ((key, label) in listOf(
            "live" to activity.getString(R.string.mobile_tv), "movie" to "Filmes", "series" to "Séries",
            "menu" to activity.getString(R.string.mobile_menu)
        )) {
            // Tabs are 14sp and not bold.
            val item = createTabLabel(label, 14, false)
            item.isClickable = true
            item.isFocusable = true
            item.setPadding(dp(12), dp(10), dp(12), dp(10))
            item.setOnClickListener(NavClickListener(key, this))
            // Width 0 with weight 1 (height -2, wrap content) splits the bar evenly among the four
            // tabs in list order.
            bottomBar.addView(item, LinearLayout.LayoutParams(0, -2, 1f))
        }
    }

    /**
     * getValue throws for any name that is not one of the ten keys of buttons.
     */
    fun findViewByName(name: String): View = buttons.getValue(name)

    /**
     * Truncates rather than rounds, e.g. dp(12) at density 2.625 is 31.5, which becomes 31.
     */
    fun dp(value: Int): Int = (value * activity.resources.displayMetrics.density).toInt()

    fun createTabLabel(text: String, sp: Int, bold: Boolean): TextView = TextView(activity).apply {
        this.text = text
        textSize = sp.toFloat()
        setTextColor(Color.WHITE)
        if (bold) typeface = Typeface.DEFAULT_BOLD
    }

    fun createRoundedBackground(): Drawable = GradientDrawable().apply {
        cornerRadius = dp(16).toFloat()
        setColor(Color.parseColor("#1E293B"))
    }

    /** Rebuilds the sections for the active profile and list. */
    fun loadContent() {
        val app = AppHolder.getInstance()
        // A missing profile counts as not kids.
        val kids = app.profile?.isKids == true
        // Launched on the activity's lifecycle scope, so the build is cancelled with the activity.
        activity.lifecycleScope.launch { HomeSectionBuilder(this@HomeScreen, app.profileId, app.serverKey, kids).build() }
    }

    /** 0 live, 1 movies, 2 series: the matching card of the home. */
    fun selectContent(index: Int) {
        // Out-of-range indexes are clamped, so -1 clicks cardLive and 5 clicks cardSeries;
        // performClick runs whatever listener the card has.
        findViewByName(listOf("cardLive", "cardMovies", "cardSeries")[index.coerceIn(0, 2)]).performClick()
    }

    /** Live channels play; movies and series open their detail, or resume from [history]. */
    fun openChannel(channel: Channel, history: PlaybackProgress?) {
        // The cast throws if the host is any HostActivity other than HomeActivity.
        val home = activity as HomeActivity
        // Branch order matters: live always plays and ignores history; with history, a movie
        // resumes at its position and any other type resumes as an episode; without history, a
        // movie opens its detail and every other type opens the series detail.
        when {
            channel.streamType == "live" -> HomeActivity.openChannel(home, channel)
            history != null && channel.streamType == "movie" -> HomeActivity.playMovie(home, channel, history.position)
            history != null -> HomeActivity.playEpisode(home, channel, history, history.position)
            channel.streamType == "movie" -> home.openMovieDetail(channel)
            else -> home.openSeriesDetail(channel)
        }
    }

    /** A horizontal row of poster cards. */
    fun showChannels(channels: List<Channel>) {
        val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        for (channel in channels) {
            val card = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                isClickable = true
                isFocusable = true
                // Cards pass no history, so a tap here never resumes.
                setOnClickListener { openChannel(channel, null) }
            }
            card.addView(ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                background = createRoundedBackground()
                load(channel.streamIcon)
            }, LinearLayout.LayoutParams(dp(110), dp(160)))
            // The name is cut to one line and kept as wide as the 110dp poster.
            card.addView(createTabLabel(channel.name, 12, false).apply { maxLines = 1 }, LinearLayout.LayoutParams(dp(110), -2))
            row.addView(card, LinearLayout.LayoutParams(-2, -2).apply { rightMargin = dp(10) })
        }
        val scroller = HorizontalScrollView(activity)
        scroller.addView(row)
        // Full width, wrap height; each call appends after the existing sections, so rows stack in
        // call order.
        sectionsLayout.addView(scroller, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(8); bottomMargin = dp(24) })
    }
}
