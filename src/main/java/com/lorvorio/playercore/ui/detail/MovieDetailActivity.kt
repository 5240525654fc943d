/*
 * Shows a movie's detail screen. onCreate reads the movie and server fields from the launching
 * Intent and fills the header, tabs and plot right away from those extras. It then launches
 * lifecycle coroutines that pass the activity to helper classes for setup, rating, resume state
 * and remote details. The fields and views are public vars, and the activity itself is what each
 * helper receives. Playback builds a stream URL from the server fields and forwards the shown text
 * to PlayerActivity, while cast names become cards that open an actor dialog filled
 * asynchronously.
 */
package com.lorvorio.playercore.ui.detail

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.detail.CastMemberLoader
import app.detail.MovieClickListener
import app.detail.MovieDetailLoader3
import app.detail.MovieInitTask
import app.detail.MovieResumeUpdateTask
import app.detail.PosterLoader
import app.detail.loadMovieDetails
import app.detail.toggleFavoriteCoroutine
import coil.load
import coil.transform.RoundedCornersTransformation
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.CastMember
import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MovieDetailActivity : BaseActivity() {

    /**
     * Server and stream fields are copied from Intent extras in onCreate, and startPlayback
     * combines them into the playback URL.
     */
    var streamId = 0
    var serverDns = ""
    var serverUser = ""
    var serverPass = ""
    var coverUrl = ""
    var tmdbId = ""
    var isLoaded = false
    /**
     * Read by updateFavoriteButton to pick the label and colour.
     */
    var isFavorite = false
    /**
     * Null means no rating yet; otherwise it sets how many filled stars updateRatingButton draws
     * out of five.
     */
    var userRating: Int? = null
    var containerExt = "mp4"

    var savedPosition = 0L
    /**
     * The setter gets the JVM name storePlot because its default name setPlot(String) would have
     * the same JVM signature as the setPlot(String) function below.
     */
    @set:JvmName("storePlot")
    var plot = ""
    /**
     * Holds the comma-separated cast text last given to showCast, so startPlayback can forward it.
     */
    var cast = ""

    lateinit var backdrop: ImageView
    lateinit var poster: ImageView
    lateinit var titleView: TextView
    lateinit var metaView: TextView
    lateinit var ratingRow: View
    lateinit var ratingView: TextView
    lateinit var directorView: TextView
    lateinit var resumeRow: View
    lateinit var progressFill: View
    lateinit var resumeText: TextView
    lateinit var btnPlay: TextView
    lateinit var btnRestart: TextView
    lateinit var btnFavorite: TextView
    lateinit var btnUserRating: TextView
    lateinit var tabSynopsis: TextView
    lateinit var tabCast: TextView
    lateinit var sectionSynopsis: View
    lateinit var sectionCast: View
    lateinit var loadingRow: View
    lateinit var plotView: TextView
    lateinit var btnExpandPlot: TextView
    lateinit var castEmptyText: TextView
    lateinit var castScrollView: android.widget.HorizontalScrollView
    lateinit var castContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_detail)

        // A missing container_ext extra falls back to mp4, the same default as the field, so the
        // URL always has an extension.
        streamId = intent.getIntExtra("stream_id", 0)
        serverDns = intent.getStringExtra("server_dns") ?: ""
        serverUser = intent.getStringExtra("server_user") ?: ""
        serverPass = intent.getStringExtra("server_pass") ?: ""
        coverUrl = intent.getStringExtra("cover_url") ?: ""
        tmdbId = intent.getStringExtra("tmdb_id") ?: ""
        containerExt = intent.getStringExtra("container_ext") ?: "mp4"

        backdrop = findViewById<ImageView>(R.id.movieBackdrop)
        poster = findViewById<ImageView>(R.id.moviePoster)
        titleView = findViewById<TextView>(R.id.movieTitle)
        metaView = findViewById<TextView>(R.id.movieMeta)
        ratingRow = findViewById<View>(R.id.ratingRow)
        ratingView = findViewById<TextView>(R.id.movieRating)
        directorView = findViewById<TextView>(R.id.movieDirector)
        resumeRow = findViewById<View>(R.id.resumeRow)
        progressFill = findViewById<View>(R.id.movieProgressFill)
        resumeText = findViewById<TextView>(R.id.resumeText)
        btnPlay = findViewById<TextView>(R.id.btnPlay)
        btnRestart = findViewById<TextView>(R.id.btnRestart)
        btnFavorite = findViewById<TextView>(R.id.btnFavorite)
        btnUserRating = findViewById<TextView>(R.id.btnUserRating)
        tabSynopsis = findViewById<TextView>(R.id.tabSynopsis)
        tabCast = findViewById<TextView>(R.id.tabCast)
        sectionSynopsis = findViewById<View>(R.id.sectionSynopsis)
        sectionCast = findViewById<View>(R.id.sectionCast)
        loadingRow = findViewById<View>(R.id.loadingRow)
        plotView = findViewById<TextView>(R.id.moviePlot)
        btnExpandPlot = findViewById<TextView>(R.id.btnExpandPlot)
        castEmptyText = findViewById<TextView>(R.id.castEmptyText)
        castScrollView = findViewById<android.widget.HorizontalScrollView>(R.id.castScrollView)
        castContainer = findViewById<LinearLayout>(R.id.castContainer)

        // Every text extra falls back to an empty string, so the checks below decide what is shown
        // instead of null handling.
        var channelName = intent.getStringExtra("channel_name") ?: ""
        val genre = intent.getStringExtra("genre") ?: ""
        val year = intent.getStringExtra("year") ?: ""
        val rating = intent.getStringExtra("rating") ?: ""
        val plotText = intent.getStringExtra("plot") ?: ""

        // Setup tabs
        tabSynopsis.setOnClickListener { selectTab(0) }
        tabCast.setOnClickListener { selectTab(1) }
        selectTab(0)

        titleView.text = channelName
        // Empty parts are dropped before joining, so year "2010" and genre "Drama" give "2010 •
        // Drama", only a year gives "2010", and both empty give an empty line.
        metaView.text = listOfNotNull(
            year.ifEmpty { null },
            genre.ifEmpty { null }
        ).joinToString(" \u2022 ")
        // A rating of "0" counts as no rating, so the rating row stays in its layout-defined
        // visibility.
        if (rating.isNotEmpty() && rating != "0") {
            ratingRow.visibility = View.VISIBLE
            ratingView.text = rating
        }
        if (plotText.isNotEmpty()) {
            setPlot(plotText)
        }

        // The one cover URL feeds both images; only the poster gets rounded corners.
        if (coverUrl.isNotEmpty()) {
            poster.load(coverUrl) {
                crossfade(true)
                transformations(RoundedCornersTransformation(8f))
            }
            backdrop.load(coverUrl) {
                crossfade(true)
            }
        }

        // These coroutines run in lifecycleScope, so they are cancelled when the activity is
        // destroyed, and no order between them is enforced.
        lifecycleScope.launch { initDb() }

        btnFavorite.setOnClickListener { toggleFavorite() }
        lifecycleScope.launch { loadRating() }
        btnUserRating.setOnClickListener { showRatingDialog() }

        lifecycleScope.launch { checkResume() }

        // Remote details are fetched only when a server address was passed; the loading row is
        // shown first so the wait is visible.
        if (serverDns.isNotEmpty()) {
            loadingRow.visibility = View.VISIBLE
            lifecycleScope.launch { loadFromXtream() }
        }

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
    }

    // Formats a yyyy-MM-dd date as dd/MM/yyyy followed by the age in years
    fun formatBirthday(date: String): String {
        var result = date
        try {
            // SimpleDateFormat.parse throws on text it cannot read, and the catch below then
            // leaves result as the raw input.
            val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
            if (parsed != null) {
                val formatted = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(parsed)
                val birth = Calendar.getInstance()
                birth.time = parsed
                val today = Calendar.getInstance()
                val years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
                // The age drops by one while this year's birthday is still ahead. For example,
                // with a birth month later than the current month, the year difference alone is
                // one too high.
                val age = if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                    (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                        today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
                ) years - 1 else years
                result = "$formatted ($age Anos)"
            }
        } catch (e: Exception) {
            // Unparseable dates are shown as given
        }
        return result
    }

    fun startPlayback(position: Long) {
        val base = if (serverDns.startsWith("http")) serverDns else "http://$serverDns"
        val url = "$base/movie/$serverUser/$serverPass/$streamId.$containerExt"
        val playIntent = Intent(this, PlayerActivity::class.java)
        playIntent.putExtra("play_url", url)
        // Title and meta are read back from the views, so the player gets whatever onCreate or
        // later loaders last put there.
        playIntent.putExtra("play_title", titleView.text.toString())
        playIntent.putExtra("stream_type", "movie_direct")
        playIntent.putExtra("track_id", streamId)
        playIntent.putExtra("container_ext", containerExt)
        // The position is supplied by the caller, which lets one method serve both resume and
        // restart starts.
        playIntent.putExtra("start_position", position)
        playIntent.putExtra("play_plot", plot)
        playIntent.putExtra("play_meta", metaView.text.toString())
        playIntent.putExtra("play_cast", cast)
        playIntent.putExtra("server_dns", serverDns)
        playIntent.putExtra("server_user", serverUser)
        playIntent.putExtra("server_pass", serverPass)
        startActivity(playIntent)
    }

    // Heuristic: the text counts as English when it contains at least four common English words
    fun looksEnglish(text: String): Boolean {
        val lower = text.lowercase(Locale.ROOT)
        // Each word is padded with spaces, so a match at the very start or end of the text, or
        // next to punctuation, is missed.
        val words = listOf(
            " the ", " and ", " of ", " is ", " was ", " in ", " to ", " he ", " she ",
            " his ", " her ", " they ", " with ", " for "
        )
        // Each word counts at most once. "a man and his dog is in the yard" matches and, his, is,
        // in and the, which is five and passes the test.
        return words.count { lower.contains(it) } >= 4
    }

    fun showCast(castText: String) {
        cast = castText
        castEmptyText.visibility = View.GONE
        castScrollView.visibility = View.VISIBLE
        // Old cards are cleared first, so calling showCast again replaces the list instead of
        // adding to it.
        castContainer.removeAllViews()
        // Only the first eight comma-separated entries are kept, and blank ones are dropped after
        // that cut. For example, "A, ,B" yields two cards and still uses three of the eight slots.
        for (entry in castText.split(",").take(8)) {
            val name = entry.trim()
            if (name.isEmpty()) continue
            val item = LayoutInflater.from(this).inflate(R.layout.item_cast_member, castContainer, false)
            val photo = item.findViewById<ImageView>(R.id.castPhoto)
            photo.setImageResource(R.drawable.avatar_male)
            item.findViewById<TextView>(R.id.castName).text = name
            item.findViewById<TextView>(R.id.castCharacter).visibility = View.GONE
            // The member is built with an empty character and a null profile path, so the dialog
            // hides the character line and skips its own photo load.
            val member = CastMember(0, name, "", null)
            // Each card starts its own photo coroutine, so photos can arrive in any order after
            // the cards are shown.
            lifecycleScope.launch { loadCastPhoto(photo, name) }
            item.setOnClickListener { showActorDialog(member, item) }
            castContainer.addView(item)
        }
    }

    fun updateFavoriteButton() {
        btnFavorite.text = getString(if (isFavorite) R.string.btn_favorited else R.string.btn_favorite)
        btnFavorite.setTextColor(Color.parseColor(if (isFavorite) "#f43f5e" else "#cbd5e1"))
    }

    fun updateRatingButton() {
        // A rating of 3 renders "★★★☆☆  Sua nota"; null shows the prompt text instead.
        btnUserRating.text = userRating?.let {
            "\u2605".repeat(it) + "\u2606".repeat(5 - it) + "  Sua nota"
        } ?: "  Avaliar este filme"
    }

    /**
     * Index 0 is the synopsis and index 1 the cast. Any other index deselects both tabs and hides
     * both sections.
     */
    fun selectTab(index: Int) {
        val tabs = listOf(tabSynopsis, tabCast)
        for ((i, tab) in tabs.withIndex()) {
            tab.isSelected = (i == index)
            tab.setTextColor(if (i == index) Color.WHITE else Color.parseColor("#94a3b8"))
        }
        val sections = listOf(sectionSynopsis, sectionCast)
        for ((i, section) in sections.withIndex()) {
            section.visibility = if (i == index) View.VISIBLE else View.GONE
        }
        // The safe call lets layouts without mobileCastScroll work, because findViewById then
        // returns null.
        findViewById<View>(R.id.mobileCastScroll)?.visibility = if (index == 1) View.VISIBLE else View.GONE
    }

    fun setPlot(text: String) {
        plot = text
        // Each new plot starts collapsed at four lines, whatever state the expand toggle was in.
        plotView.maxLines = 4
        plotView.text = text
        // lineCount is only known after layout, so the check is posted to run after the text is
        // measured.
        plotView.post { updateExpandPlotButton() }
    }

    fun showActorDialog(member: CastMember, anchor: View) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = layoutInflater.inflate(R.layout.dialog_actor_detail, null)
        dialog.setContentView(dialogView)
        // The transparent window background and wrap-content size leave the dialog layout to draw
        // its own shape over a 75% dim.
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setDimAmount(0.75f)
        }
        dialogView.findViewById<TextView>(R.id.actorName).text = member.name
        val characterView = dialogView.findViewById<TextView>(R.id.actorCharacter)
        if (member.character.isNotEmpty()) {
            characterView.text = getString(R.string.actor_as) + " " + member.character
            characterView.visibility = View.VISIBLE
        } else {
            characterView.visibility = View.GONE
        }
        val photo = dialogView.findViewById<ImageView>(R.id.actorPhoto)
        if (!member.profilePath.isNullOrEmpty()) {
            photo.load("https://image.tmdb.org/t/p/w200${member.profilePath}") {
                crossfade(true)
                transformations(RoundedCornersTransformation(8f))
                placeholder(R.drawable.cast_photo_bg)
            }
        }
        val bioView = dialogView.findViewById<TextView>(R.id.actorBio)
        val loadingBar = dialogView.findViewById<ProgressBar>(R.id.actorLoading)
        val birthdayRow = dialogView.findViewById<View>(R.id.birthdayRow)
        val birthplaceRow = dialogView.findViewById<View>(R.id.birthplaceRow)
        val closeButton = dialogView.findViewById<TextView>(R.id.btnActorClose)
        closeButton.setOnClickListener { dialog.dismiss() }
        // Returning focus to the tapped card keeps keyboard or remote navigation on the cast row
        // after closing.
        dialog.setOnDismissListener { anchor.requestFocus() }
        dialog.show()
        // Focus is requested in a post after show, once the dialog's views are attached.
        closeButton.post { closeButton.requestFocus() }
        // Details load after the dialog is visible, so its loading bar and rows are filled in
        // asynchronously.
        lifecycleScope.launch {
            loadActorDetails(member, loadingBar, dialogView, photo, bioView, birthdayRow, birthplaceRow)
        }
    }

    /**
     * The private helpers below only hand the activity, and for cast loads the target views, to
     * the imported classes that do the work.
     */
    private suspend fun initDb() = MovieInitTask(this)

    private fun toggleFavorite() {
        lifecycleScope.launch { toggleFavoriteCoroutine(this@MovieDetailActivity) }
    }

    private suspend fun loadRating() = MovieDetailLoader3(this).load()

    /**
     * The number 4 is passed through unchanged to MovieClickListener along with the rating button.
     */
    private fun showRatingDialog() = MovieClickListener(this, 4).onClick(btnUserRating)

    private suspend fun checkResume() = MovieResumeUpdateTask(this)

    private suspend fun loadFromXtream() = loadMovieDetails()

    private suspend fun loadCastPhoto(photo: ImageView, name: String) = PosterLoader(photo, name)

    // Shows the expand button only when the plot runs past its four collapsed lines.
    private fun updateExpandPlotButton() {
        if (plotView.lineCount <= 4) return
        btnExpandPlot.visibility = View.VISIBLE
        // The listener toggles on the current maxLines. At 4, the plot expands to unlimited lines
        // and the label becomes see_less; otherwise it collapses back to four lines with see_more.
        btnExpandPlot.setOnClickListener {
            val expanded = plotView.maxLines == 4
            plotView.maxLines = if (expanded) Int.MAX_VALUE else 4
            btnExpandPlot.text = getString(if (expanded) R.string.see_less else R.string.see_more)
        }
    }

    private suspend fun loadActorDetails(
        member: CastMember, loadingBar: ProgressBar, dialogView: View, photo: ImageView,
        bioView: TextView, birthdayRow: View, birthplaceRow: View
    ) = CastMemberLoader(this, member, loadingBar, dialogView, photo, bioView, birthdayRow, birthplaceRow).load()
}
