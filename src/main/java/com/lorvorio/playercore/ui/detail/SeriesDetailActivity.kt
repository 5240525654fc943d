/*
 * Shows one series' detail screen, filled first from the launching Intent's extras and then by
 * coroutine loaders started in lifecycleScope, which fill the episode list and per-episode
 * progress held in this activity's fields. Control flows from onCreate through listeners tagged
 * with integer codes, while the companion helpers read those shared fields to rebuild the button
 * labels, the continue row and the resume target. updateWatchedState must run after
 * playbackProgress and progressByEpisodeId are set, because it picks resumeEpisode, which
 * showEpisodesForSeason then highlights and scrolls to. playEpisode hands the whole episode list
 * and the chosen index to PlayerActivity.
 */
package com.lorvorio.playercore.ui.detail

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.detail.DetailButtonClickListener
import app.detail.DetailKeyListener
import app.detail.DetailPostLayoutTask
import app.detail.DismissFocusListener
import app.detail.EpisodeAdapter
import app.detail.FocusRequester
import app.detail.ActorDetailsLoader
import app.detail.ProgressWidthUpdater2
import app.detail.refreshRating
import app.detail.SeriesDetailHandler
import app.detail.SeriesDetailLoader
import app.detail.SeriesProgressLoader
import app.detail.refreshWatchedFlag
import app.dialog.DismissDialogListener
import app.dispatch2.DispatchRunnable
import app.prefs.AppFlags
import app.prefs.AppHelper
import coil.load
import coil.transform.RoundedCornersTransformation
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.CastMember
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.ui.player.PlayerActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Full-screen series detail with backdrop, episodes, favorite/rate/watched.
 */
class SeriesDetailActivity : BaseActivity() {

    /**
     * Series id from the "stream_id" extra, falling back to 0; it is sent to the player as the
     * resume series id.
     */
    var streamId = 0
    /**
     * Server host, user and password, used to build episode URLs; an empty host skips the episode
     * load in onCreate.
     */
    var serverDns = ""
    var serverUser = ""
    var serverPass = ""
    var coverUrl = ""
    var tmdbId = ""
    /**
     * Only read by playEpisode, which forwards it as the player's cast text; it starts empty.
     */
    var castText = ""

    lateinit var backdropView: ImageView
    lateinit var posterView: ImageView
    lateinit var titleView: TextView
    lateinit var metaView: TextView
    lateinit var ratingRow: View
    lateinit var ratingView: TextView
    lateinit var continueRow: View
    lateinit var continueProgressFill: View
    lateinit var continueText: TextView
    lateinit var btnContinue: TextView
    lateinit var btnRestartSeries: TextView
    lateinit var btnFavorite: TextView
    lateinit var btnUserRating: TextView
    lateinit var btnMarkSeriesWatched: TextView
    lateinit var tabEpisodes: TextView
    lateinit var tabSynopsis: TextView
    lateinit var tabCast: TextView
    lateinit var sectionEpisodes: View
    lateinit var sectionSynopsis: View
    lateinit var sectionCast: View
    lateinit var seasonsContainer: LinearLayout
    lateinit var episodesLoading: ProgressBar
    lateinit var episodesRecycler: RecyclerView
    lateinit var loadingRow: View
    lateinit var plotView: TextView
    lateinit var btnExpandPlot: TextView
    /**
     * Whether the plot is shown in full; setPlot itself always caps the view at four lines.
     */
    @JvmField var plotExpanded = false
    lateinit var castScrollView: HorizontalScrollView
    lateinit var castContainer: LinearLayout
    lateinit var castEmptyText: TextView

    var isFavorite = false
    /**
     * Star count used by updateRatingButton, which expects a value from 0 to 5; null means the
     * series has no rating yet.
     */
    var userRating: Int? = null
    /**
     * Every episode of the series across all seasons, in loader order; the resume and next-episode
     * searches walk this order.
     */
    var episodes: List<Episode> = emptyList()
    /**
     * Progress keyed by episode id; an episode with no entry counts as not completed everywhere in
     * this class.
     */
    var progressByEpisodeId: Map<Int, PlaybackProgress> = emptyMap()
    /**
     * Season whose chip scrollToSelectedSeason marks selected, matched against each chip's tag.
     */
    @JvmField var selectedSeason = 1
    /**
     * Series-level progress that updateWatchedState uses to pick the resume or next episode; null
     * leaves the plain watch state.
     */
    var playbackProgress: PlaybackProgress? = null
    @JvmField var selectedSeasonView: View? = null
    var resumeEpisode: Episode? = null
    /**
     * Position to resume at; it is reset to 0 whenever the next-episode or rewatch branch is
     * chosen.
     */
    @JvmField var resumePosition: Long = 0
    var resumeDuration: Long = 0

    /**
     * Built with the activity itself, so the adapter and its handler can reach these fields from
     * the first bind.
     */
    val episodeAdapter = EpisodeAdapter(this, SeriesDetailHandler(this, DEFAULT_VALUE))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_detail)

        // A missing extra falls back to DEFAULT_VALUE; missing string extras fall back to empty
        // strings so the isEmpty checks below work.
        streamId = intent.getIntExtra("stream_id", DEFAULT_VALUE)
        serverDns = intent.getStringExtra("server_dns") ?: ""
        serverUser = intent.getStringExtra("server_user") ?: ""
        serverPass = intent.getStringExtra("server_pass") ?: ""
        coverUrl = intent.getStringExtra("cover_url") ?: ""
        tmdbId = intent.getStringExtra("tmdb_id") ?: ""

        backdropView = findViewById(R.id.seriesBackdrop)
        posterView = findViewById(R.id.seriesPoster)
        titleView = findViewById(R.id.seriesTitle)
        metaView = findViewById(R.id.seriesMeta)
        ratingRow = findViewById(R.id.seriesRatingRow)
        ratingView = findViewById(R.id.seriesRating)
        continueRow = findViewById(R.id.continueRow)
        continueProgressFill = findViewById(R.id.continueProgressFill)
        continueText = findViewById(R.id.continueText)
        btnContinue = findViewById(R.id.btnContinue)
        btnRestartSeries = findViewById(R.id.btnRestartSeries)
        btnFavorite = findViewById(R.id.btnFavorite)
        btnUserRating = findViewById(R.id.btnUserRating)
        btnMarkSeriesWatched = findViewById(R.id.btnMarkSeriesWatched)
        tabEpisodes = findViewById(R.id.tabEpisodes)
        tabSynopsis = findViewById(R.id.tabSynopsis)
        tabCast = findViewById(R.id.tabCast)
        sectionEpisodes = findViewById(R.id.sectionEpisodes)
        sectionSynopsis = findViewById(R.id.sectionSynopsis)
        sectionCast = findViewById(R.id.sectionCast)
        seasonsContainer = findViewById(R.id.seasonsContainer)
        episodesLoading = findViewById(R.id.episodesLoading)
        episodesRecycler = findViewById(R.id.episodesRecycler)
        loadingRow = findViewById(R.id.loadingRow)
        plotView = findViewById(R.id.seriesPlot)
        btnExpandPlot = findViewById(R.id.btnExpandPlot)
        castScrollView = findViewById(R.id.castScrollView)
        castContainer = findViewById(R.id.castContainer)
        castEmptyText = findViewById(R.id.castEmptyText)

        // Tab navigation
        tabEpisodes.setOnClickListener { selectTab(DEFAULT_VALUE) }
        tabSynopsis.setOnClickListener { selectTab(1) }
        tabCast.setOnClickListener { selectTab(2) }
        // Called before any data arrives so that only the episodes section is visible from the
        // start.
        selectTab(DEFAULT_VALUE) // default: episodes tab

        val name = intent.getStringExtra("channel_name") ?: ""
        val genre = intent.getStringExtra("genre") ?: ""
        val year = intent.getStringExtra("year") ?: ""
        val rating = intent.getStringExtra("rating") ?: ""
        val plot = intent.getStringExtra("plot") ?: ""

        titleView.text = name
        // Empty parts are dropped before joining, so year "2019" with an empty genre gives "2019",
        // and both give "2019 • Drama".
        metaView.text = listOfNotNull(if (year.isEmpty()) null else year, if (genre.isEmpty()) null else genre)
            .joinToString(" • ")
        // A rating of "0" counts as no rating; the row is only ever made visible here, so
        // otherwise it keeps its visibility from the layout.
        if (rating.isNotEmpty() && rating != "0"){
            ratingRow.visibility = View.VISIBLE
            ratingView.text = rating
        }
        if (plot.isNotEmpty()) setPlot(plot)

        // One cover URL is used for both images; only the poster gets rounded corners.
        if (coverUrl.isNotEmpty()) {
            posterView.load(coverUrl) {
                crossfade(true)
                transformations(RoundedCornersTransformation(8f))
            }
            backdropView.load(coverUrl) {
                crossfade(true)
            }
        }

        // Launched in lifecycleScope, so this work is cancelled when the activity is destroyed.
        lifecycleScope.launch { refreshWatchedFlag(this@SeriesDetailActivity) }
        btnFavorite.setOnClickListener(DetailButtonClickListener(this@SeriesDetailActivity, 7))
        btnFavorite.setOnKeyListener(DetailKeyListener(this@SeriesDetailActivity, 1))
        lifecycleScope.launch { refreshRating(this@SeriesDetailActivity) }
        btnUserRating.setOnClickListener(DetailButtonClickListener(this@SeriesDetailActivity, 6))
        btnUserRating.setOnKeyListener(DetailKeyListener(this@SeriesDetailActivity, 0))
        // Kept disabled until updateWatchedState finds episodes, and at least one of them not
        // completed.
        btnMarkSeriesWatched.isEnabled = false
        btnMarkSeriesWatched.setOnClickListener(DetailButtonClickListener(this@SeriesDetailActivity, 8))
        btnMarkSeriesWatched.setOnKeyListener(DetailKeyListener(this@SeriesDetailActivity, 2))

        episodesRecycler.layoutManager = LinearLayoutManager(this)
        episodesRecycler.adapter = episodeAdapter

        // Without a server host no episodes are requested, and the loading row stays as the layout
        // defines it.
        if (serverDns.isNotEmpty()) {
            loadingRow.visibility = View.VISIBLE
            episodesLoading.visibility = View.VISIBLE
            lifecycleScope.launch { SeriesDetailLoader(this@SeriesDetailActivity) }
        }

        // Back button
        findViewById<View>(R.id.btnBack).setOnClickListener(DetailButtonClickListener(this@SeriesDetailActivity, 2))
    }

    /**
     * Progress is refreshed after returning from the player, but only once episodes exist, so the
     * first resume after onCreate does nothing here.
     */
    override fun onResume() {
        super.onResume()
        if (episodes.isNotEmpty()) {
            lifecycleScope.launch { SeriesProgressLoader(this@SeriesDetailActivity).load() }
        }
    }

    fun playEpisode(episode: Episode, resumePos: Long) {
        val baseUrl = if (serverDns.startsWith("http")) serverDns else "http://$serverDns"
        // The path is series, then user, then password, then the episode id with its container
        // extension as the file suffix.
        val playUrl = "$baseUrl/series/$serverUser/$serverPass/${episode.id}.${episode.containerExtension}"
        // The title reads as "<series> — T<season>E<episode>: <episode title>", for example "Show
        // — T2E5: Pilot".
        val epTitle = "${titleView.text} — T${episode.seasonNumber}E${episode.episodeNumber}: ${episode.title}"
        // Found by equality in the full list, not the season subset, so the index lines up with
        // the list sent below; it is -1 when the episode is not in the list.
        val idx = episodes.indexOf(episode)
        startActivity(Intent(this, PlayerActivity::class.java).apply {
            putExtra("play_url", playUrl)
            putExtra("play_title", epTitle)
            putExtra("stream_type", "episode_direct")
            putExtra("track_id", episode.id)
            putExtra("container_ext", episode.containerExtension)
            putExtra("resume_series_id", streamId)
            putExtra("resume_season", episode.seasonNumber)
            putExtra("resume_episode", episode.episodeNumber)
            putExtra("start_position", resumePos)
            putExtra("play_plot", plotView.text.toString())
            putExtra("play_meta", metaView.text.toString())
            putExtra("play_cast", castText)
            putExtra("server_dns", serverDns)
            putExtra("server_user", serverUser)
            putExtra("server_pass", serverPass)
            // Copied into an ArrayList because the Intent API needs that type for a parcelable
            // list extra.
            putParcelableArrayListExtra("episode_list", ArrayList(episodes))
            putExtra("episode_index", idx)
        })
    }

    /** Toggle between tabs: episodes / synopsis / cast */
    fun selectTab(index: Int) {
        // Tabs and sections are paired by position, so an index outside 0 to 2 deselects every tab
        // and hides every section.
        val tabs = arrayOf(tabEpisodes, tabSynopsis, tabCast)
        val sections = arrayOf(sectionEpisodes, sectionSynopsis, sectionCast)
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            tab.setTextColor(if (i == index) 0xFFFFFFFF.toInt() else 0xFF94A3B8.toInt())
        }
        sections.forEachIndexed { i, section ->
            section.visibility = if (i == index) View.VISIBLE else View.GONE
        }
        // The mobile cast row is only shown on the cast tab
        val mobileCastScroll = findViewById<android.view.View>(R.id.mobileCastScroll)
        // The view may be absent from the current layout, so a null lookup is simply skipped.
        mobileCastScroll?.visibility = if (index == 2) View.VISIBLE else View.GONE
    }

    fun setPlot(plot: String) {
        // The plot always starts collapsed to four lines, whatever plotExpanded holds.
        plotView.maxLines = 4
        plotView.text = plot
        // Posted so the task runs after the view has handled the new text.
        plotView.post(DetailPostLayoutTask(this, 4, 1))
    }

    fun showActorDialog(cast: CastMember, anchorView: View){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = layoutInflater.inflate(R.layout.dialog_actor_detail, null)
        dialog.setContentView(view)
        dialog.window?.apply {
            // A fully transparent window background lets the inflated layout give the dialog its
            // look.
            setBackgroundDrawable(ColorDrawable(0x00000000))
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.75f)
        }

        view.findViewById<TextView>(R.id.actorName).text = cast.name
        val charText = view.findViewById<TextView>(R.id.actorCharacter)
        // An empty character name hides the line instead of showing the prefix alone.
        if (cast.character.isNotEmpty()) {
            charText.text = getString(R.string.actor_as) + " " + cast.character
            charText.visibility = View.VISIBLE
        } else {
            charText.visibility = View.GONE
        }

        val photoView = view.findViewById<ImageView>(R.id.actorPhoto)
        val photoSrc = cast.profilePath
        // A null or empty profile path skips loading, so the photo keeps whatever the layout gives
        // it.
        if (photoSrc != null) {
            if (photoSrc.isNotEmpty()) photoView.load("https://image.tmdb.org/t/p/w200${cast.profilePath}") {
                crossfade(true)
                transformations(RoundedCornersTransformation(8f))
                placeholder(R.drawable.cast_photo_bg)
            }
        }

        val bioText = view.findViewById<TextView>(R.id.actorBio)
        val loading = view.findViewById<ProgressBar>(R.id.actorLoading)
        val birthdayRow = view.findViewById<View>(R.id.birthdayRow)
        val birthplaceRow = view.findViewById<View>(R.id.birthplaceRow)
        val btnClose = view.findViewById<TextView>(R.id.btnActorClose)
        // The dismiss listener gets the anchor view, the card that opened the dialog.
        btnClose.setOnClickListener(DismissDialogListener(dialog, 6))
        dialog.setOnDismissListener(DismissFocusListener(anchorView, 1))
        dialog.show()
        // Posted because focus can only be requested once the dialog window exists after show().
        btnClose.post(FocusRequester(btnClose, 1)) // runs once the dialog is shown

        // Name, character and photo appear at once, while the remaining details are filled in
        // later by this loader.
        lifecycleScope.launch { ActorDetailsLoader(this@SeriesDetailActivity, cast, loading, photoView, bioText, birthdayRow, view, birthplaceRow).load() }
    }
    /**
     * Applies the loaded progress to the continue row and the mark-watched button; it also sets
     * resumeEpisode, which chooses the season shown first.
     */
    fun setSeasonFlagsPlaceholder() = updateWatchedState(this)

    fun showEpisodesForSeason(season: Int) {
        // Filtered from the full list, so a season with no episodes submits an empty list and the
        // summary shows a count of zero.
        val seasonEpisodes = episodes.filter { it.seasonNumber == season }

        // Update mobile episodes summary
        val summaryTv = findViewById<TextView?>(R.id.mobileEpisodesSummary)
        summaryTv?.text = resources.getQuantityString(R.plurals.mobile_episode_count, seasonEpisodes.size, seasonEpisodes.size)

        // With no resume episode the id falls back to 0, which is used as the no-match id for the
        // adapter.
        val resumeId = resumeEpisode?.id ?: DEFAULT_VALUE
        episodeAdapter.submitList(seasonEpisodes, progressByEpisodeId, resumeId)

        // Scroll to the resume episode
        val targetIdx = seasonEpisodes.indexOfFirst { it.id == resumeId }
        // targetIdx is -1 when the resume episode is in another season; when it is 0 or -1, the
        // scroll is only posted if AppFlags.active is false.
        if (targetIdx > 0 || !AppFlags.active) {
            episodesRecycler.post(DetailPostLayoutTask(this, targetIdx, 0))
        }
    }

    fun scrollToSelectedSeason() {
        // Cleared first so a stale chip from an earlier season list is never kept.
        selectedSeasonView = null
        for (i in 0 until seasonsContainer.childCount) {
            val view = seasonsContainer.getChildAt(i)
            // The chip tag is compared by equality with the selectedSeason Int.
            view.isSelected = view.tag == selectedSeason
            if (view.isSelected) selectedSeasonView = view
        }
        // If no chip matches, the first chip becomes the target so the scroll still has a view.
        if (selectedSeasonView == null && seasonsContainer.childCount > 0) {
            selectedSeasonView = seasonsContainer.getChildAt(DEFAULT_VALUE)
        }
        // A parent that is not a HorizontalScrollView gives null and no scroll is posted.
        val scroll = seasonsContainer.parent as? HorizontalScrollView
        scroll?.post(DispatchRunnable(0x14, scroll, this))
    }
    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun updateFavoriteButton(activity: SeriesDetailActivity) {
            // The label and colour both follow isFavorite, so this must run after every change to
            // it.
            activity.btnFavorite.text = activity.getString(if(activity.isFavorite) R.string.btn_favorited else R.string.btn_favorite)
            activity.btnFavorite.setTextColor(if(activity.isFavorite) Color.parseColor("#f43f5e") else Color.parseColor("#cbd5e1"))
        }
        @JvmStatic
        fun isLongEnglishText(activity: SeriesDetailActivity, text: String): Boolean {
            // Each marker has spaces on both sides, so a word at the very start or end of the text
            // is not counted.
            val markers = listOf(" the ", " and ", " of ", " is ", " was ", " in ", " to ", " he ", " she ", " his ", " her ", " they ", " with ", " for ")
            val lower = text.lowercase()
            // Counts distinct markers, not how often they appear: four different ones are needed,
            // however often one repeats.
            return markers.count { lower.contains(it) } >= 4
        }
        @JvmStatic
        fun formatAirDate(activity: SeriesDetailActivity, raw: String): String {
            return try {
                // Parse and format use the device locale; any failure, including a null parse
                // result hitting the !!, returns the raw string.
                val dateIn = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = dateIn.parse(raw)
                val formatted = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date!!)
                val airDate = Calendar.getInstance()
                airDate.time = date
                val today = Calendar.getInstance()
                var years = today.get(Calendar.YEAR) - airDate.get(Calendar.YEAR)
                // Subtracts a year when this year's anniversary has not yet come, so a date one
                // day short of a full year gives 0.
                if (today.get(Calendar.MONTH) < airDate.get(Calendar.MONTH) || today.get(Calendar.MONTH) == airDate.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < airDate.get(Calendar.DAY_OF_MONTH)) years--
                "$formatted ($years Anos)"
            } catch (_: Exception) { raw }
        }
        @JvmStatic
        fun updateWatchedState(activity: SeriesDetailActivity){
            // All episodes must have a completed progress entry; an empty list never counts as
            // watched.
            val watchedAll = activity.episodes.isNotEmpty() && activity.episodes.all { activity.progressByEpisodeId[it.id]?.isCompleted == true }
            activity.btnMarkSeriesWatched.text = if (watchedAll) " Série assistida" else " Marcar série como assistida"
            activity.btnMarkSeriesWatched.isEnabled = activity.episodes.isNotEmpty() && !watchedAll
            // Everything is reset first, so no branch below can leave a previous resume target or
            // label behind.
            activity.continueRow.visibility = View.GONE
            activity.btnRestartSeries.visibility = View.GONE
            activity.btnContinue.text = activity.getString(R.string.btn_watch)
            activity.resumeEpisode = null
            activity.resumePosition = 0
            activity.resumeDuration = 0

            val p = activity.playbackProgress
            // Missing progress, or a zero position or duration, leaves the reset state with the
            // plain watch label.
            if (p != null && p.position > 0L && p.duration > 0L) {
                val pct = (p.position.toFloat() / p.duration.toFloat()).toFloat()
                // Positions are in milliseconds: with a duration of 3,000,000 and a position of
                // 2,700,000 (90%, 5 minutes left) this is true; with 7,200,000 and 6,480,000 (90%,
                // 12 minutes left) it is false until 95%.
                val nearFinished = p.isCompleted || (p.position > 0 && p.duration > 0 && (p.position.toDouble()/p.duration >= 0.95 || (p.position.toDouble()/p.duration >= 0.90 && p.duration - p.position <= 6 * 60 * 1000))) // >= 90% and <= 6 min remaining

                if (!nearFinished) {
                    // If the episode is not in the list, resumePosition is still set but no
                    // continue row is shown.
                    val ep = activity.episodes.firstOrNull { it.id == p.streamId }
                    activity.resumeEpisode = ep
                    activity.resumePosition = p.position
                    activity.resumeDuration = p.duration
                    if(activity.resumeEpisode != null){
                        activity.continueRow.visibility = View.VISIBLE
                        val season = activity.resumeEpisode!!.seasonNumber
                        val epNum = activity.resumeEpisode!!.episodeNumber
                        val remaining = AppHelper.formatTimeRange(p.position, p.duration)
                        activity.continueText.text = "T${season}E${epNum} · $remaining"
                        // Style progress bar fill width
                        val lp = activity.continueProgressFill.layoutParams
                        // The fill width is set in a posted task, so it runs after the row has
                        // been made visible above.
                        activity.continueProgressFill.post(ProgressWidthUpdater2(activity, lp, pct, 1))
                        activity.btnContinue.text = "Continuar"
                        activity.btnRestartSeries.visibility = View.VISIBLE
                        activity.btnRestartSeries.setOnClickListener(DetailButtonClickListener(activity, 0))
                    }
                } else {
                    // Find next unfinished episode, wrapping around to the start
                    val currentIdx = activity.episodes.indexOfFirst { it.id == p.streamId }
                    // With episodes [A, B, C] and progress on B, the search order is C, A, B; an
                    // unknown id starts from A.
                    val safeIdx = if (currentIdx < 0) 0 else currentIdx + 1
                    // The wrap includes the current episode last, so it is chosen again if it is
                    // the only one not completed.
                    val nextEp = (activity.episodes.drop(safeIdx) + activity.episodes.take(safeIdx)).firstOrNull { activity.progressByEpisodeId[it.id]?.isCompleted != true }

                    if (nextEp != null) {
                        activity.resumeEpisode = nextEp
                        activity.resumePosition = 0
                        activity.continueRow.visibility = View.VISIBLE
                        activity.continueText.text = "Próximo · T${nextEp.seasonNumber}E${nextEp.episodeNumber}"
                        activity.btnContinue.text = "Próximo episódio"
                    } else {
                        activity.resumeEpisode = activity.episodes.firstOrNull()
                        activity.resumePosition = 0
                        activity.btnContinue.text =  "Assistir novamente"
                    }
                }
            }
            // Set on every path, including when there is no progress, so the button always has a
            // click listener.
            activity.btnContinue.setOnClickListener(DetailButtonClickListener(activity, 1))
        }

        @JvmStatic
        fun updateRatingButton(activity: SeriesDetailActivity){
            // A rating of 3 gives three filled stars and two empty ones, followed by the label;
            // null shows the prompt to rate.
            activity.btnUserRating.text = activity.userRating?.let {
                "\u2605".repeat(it) + "\u2606".repeat(5 - it) + "  Sua nota"
            } ?: "  Avaliar esta série"
        }
    }
}
