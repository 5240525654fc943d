/*
 * Shows watch history in three tabs, each entry a Channel paired with its PlaybackProgress, with
 * the lists held in public JVM fields. onCreate binds the views, sets the list layouts, wires the
 * tabs, back and clear buttons, shows the live tab, and then calls loadHistory. loadHistory shows
 * a spinner and hands the work to HistoryUiUpdater in the lifecycle scope. A tapped item goes
 * through onItemClick to showOptionsDialog, which builds rows by stream type, and each row runs
 * HistoryItemAction with its own code. addToFavorites and removeFromHistory are static helpers
 * that launch coroutines on the given activity.
 */
package com.lorvorio.playercore.ui.history

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.AddFavoriteLambda
import app.adapters.CategoryCount
import app.adapters.HistoryClickListener
import com.lorvorio.playercore.data.model.PlaybackProgress
import app.adapters.HistoryItemAction
import app.adapters.HistoryUiUpdater
import app.adapters.RemoveHistoryAction
import app.adapters.ServerSettingAccessor
import app.base.BaseActivity
import app.prefs.AppFlags
import app.status.AppHolder

import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Channel

import kotlinx.coroutines.launch

import androidx.lifecycle.lifecycleScope

class HistoryActivity : BaseActivity() {

    /**
     * These are assigned only in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnBack: View
    lateinit var btnClear: View
    lateinit var emptyState: View
    lateinit var loading: ProgressBar
    lateinit var contentArea: View
    lateinit var tabLive: TextView
    lateinit var tabMovies: TextView
    lateinit var tabSeries: TextView
    lateinit var indicatorLive: View
    lateinit var indicatorMovies: View
    lateinit var indicatorSeries: View
    lateinit var rvHistLive: RecyclerView
    lateinit var rvHistMovies: RecyclerView
    lateinit var rvHistSeries: RecyclerView

    /**
     * Changed only by selectTab; it starts as LIVE to match the first call in onCreate.
     */
    var activeTab = CategoryCount.LIVE
    /** The server login from prefs, by ServerSettingAccessor's index: 0 dns, 2 user, 1 password. */
    val serverDns by lazy(ServerSettingAccessor(this, 0))
    val serverUser by lazy(ServerSettingAccessor(this, 2))
    val serverPass by lazy(ServerSettingAccessor(this, 1))
    @JvmField var liveItems: List<Pair<Channel, PlaybackProgress>> = emptyList()
    @JvmField var moviesItems: List<Pair<Channel, PlaybackProgress>> = emptyList()
    @JvmField var seriesItems: List<Pair<Channel, PlaybackProgress>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        btnBack = findViewById(R.id.btnBack)
        btnClear = findViewById(R.id.btnClearHistory)
        emptyState = findViewById(R.id.emptyState)
        loading = findViewById(R.id.historyLoading)
        contentArea = findViewById(R.id.contentArea)
        tabLive = findViewById(R.id.tabLive)
        tabMovies = findViewById(R.id.tabMovies)
        tabSeries = findViewById(R.id.tabSeries)
        indicatorLive = findViewById(R.id.indicatorLive)
        indicatorMovies = findViewById(R.id.indicatorMovies)
        indicatorSeries = findViewById(R.id.indicatorSeries)
        rvHistLive = findViewById(R.id.rvHistLive)
        rvHistMovies = findViewById(R.id.rvHistMovies)
        rvHistSeries = findViewById(R.id.rvHistSeries)

        rvHistLive.layoutManager = LinearLayoutManager(this)
        rvHistMovies.layoutManager = GridLayoutManager(this, 2 + AppFlags.gridColumnOffset())
        // Same span rule as favorites: two columns, or three when gridColumnOffset gives 1.
        rvHistSeries.layoutManager = GridLayoutManager(this, 2 + AppFlags.gridColumnOffset())

        tabLive.setOnClickListener { selectTab(CategoryCount.LIVE) }
        tabMovies.setOnClickListener { selectTab(CategoryCount.MOVIES) }
        tabSeries.setOnClickListener { selectTab(CategoryCount.SERIES) }

        btnBack.setOnClickListener { finish() }
        // The clear button gets its behaviour from HistoryClickListener with code 4 rather than
        // from a lambda here.
        btnClear.setOnClickListener(HistoryClickListener(this, 4))

        selectTab(CategoryCount.LIVE)
        // Runs after selectTab, so the tab state is already set while the spinner is showing.
        loadHistory()
    }

    /**
     * Multiplies by screen density and truncates toward zero, not rounding. For example, 8dp at
     * density 1.33 gives 10.64, which becomes 10, and 12dp at 2.0 gives 24.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    fun loadHistory() {
        // The spinner goes on and both the empty state and the content are hidden, so neither old
        // rows nor the empty message show during the load.
        loading.visibility = View.VISIBLE
        emptyState.visibility = View.GONE
        contentArea.visibility = View.GONE

        val ds = AppHolder.getInstance()
        // `== true` counts a null profile or a null isKids as not kids.
        val isInviteK = ds.profile?.isKids == true
        // The updater gets the AppHolder instance and the kids flag, and it is invoked with the
        // coroutine's own scope.
        this.lifecycleScope.launch { HistoryUiUpdater(this@HistoryActivity, ds, isInviteK).invoke(this) }
    }

    fun onItemClick(channel: Channel) = showOptionsDialog(this, channel)

    /**
     * Unlike the favourites screen, this toggles the RecyclerViews directly. It never touches
     * contentArea or emptyState, which only loadHistory changes.
     */
    fun selectTab(category: CategoryCount) {
        activeTab = category
        val live = Color.parseColor("#34d399")
        val unsel = Color.parseColor("#94a3b8")
        tabLive.setTextColor(if (category == CategoryCount.LIVE) live else unsel)
        tabMovies.setTextColor(if (category == CategoryCount.MOVIES) Color.parseColor("#38bdf8") else unsel)
        tabSeries.setTextColor(if (category == CategoryCount.SERIES) Color.parseColor("#fb7185") else unsel)

        indicatorLive.setBackgroundColor(if (category == CategoryCount.LIVE) live else Color.TRANSPARENT)
        indicatorMovies.setBackgroundColor(if (category == CategoryCount.MOVIES) Color.parseColor("#38bdf8") else Color.TRANSPARENT)
        indicatorSeries.setBackgroundColor(if (category == CategoryCount.SERIES) Color.parseColor("#fb7185") else Color.TRANSPARENT)

        rvHistLive.visibility = if (category == CategoryCount.LIVE) View.VISIBLE else View.GONE
        rvHistMovies.visibility = if (category == CategoryCount.MOVIES) View.VISIBLE else View.GONE
        rvHistSeries.visibility = if (category == CategoryCount.SERIES) View.VISIBLE else View.GONE
    }

    companion object {

        @JvmStatic
        fun showOptionsDialog(activity: HistoryActivity, channel: Channel) {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = activity.layoutInflater.inflate(R.layout.dialog_options, null)
            dialog.setContentView(view)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setDimAmount(0.7f)
            }

            view.findViewById<TextView>(R.id.optionsTitle).text = channel.name
            val optionsList = view.findViewById<LinearLayout>(R.id.optionsList)

            // Adds one focusable option row that closes the dialog and runs its action
            fun addOption(icon: String, text: String, action: () -> Unit) {
                val option = TextView(activity).apply {
                    // Two spaces separate icon and text, so a row with an empty icon starts with
                    // two spaces.
                    this.text = "$icon  $text"
                    this.textSize = 13f
                    // The literal is a Long because it exceeds Int.MAX_VALUE; toInt keeps its low
                    // 32 bits, the ARGB value with full alpha.
                    setTextColor(0xFFCBD5E1.toInt())
                    setPadding(activity.dpToPx(8), activity.dpToPx(12), activity.dpToPx(8), activity.dpToPx(12))
                    isClickable = true
                    isFocusable = true
                    setBackgroundResource(R.drawable.action_button_bg)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { topMargin = activity.dpToPx(4) }
                    setOnClickListener {
                        dialog.dismiss()
                        action()
                    }
                }
                optionsList.addView(option)
            }

            // Each of the three known stream types adds three rows. Any other value adds none, so
            // the dialog shows only its title.
            when (channel.streamType) {
                "live" -> {
                    // Across the three branches the rows pass the codes 0 to 8, each code used
                    // once, and HistoryItemAction picks the behaviour from that code.
                    addOption("▶", "Assistir ao vivo") { HistoryItemAction(activity, channel, 1)() }
                    addOption("", "Adicionar a favoritos") { HistoryItemAction(activity, channel, 2)() }
                    addOption("", "Remover do histórico") { HistoryItemAction(activity, channel, 3)() }
                }
                "movie" -> {
                    addOption("", "Ver detalhes do filme") { HistoryItemAction(activity, channel, 4)() }
                    addOption("", "Adicionar a favoritos") { HistoryItemAction(activity, channel, 5)() }
                    addOption("", "Remover do histórico") { HistoryItemAction(activity, channel, 6)() }
                }
                "series" -> {
                    addOption("", "Ver detalhes da série") { HistoryItemAction(activity, channel, 7)() }
                    addOption("", "Adicionar a favoritos") { HistoryItemAction(activity, channel, 8)() }
                    addOption("", "Remover do histórico") { HistoryItemAction(activity, channel, 0)() }
                }
            }

            dialog.show()
            // Focus is requested after show, when the window exists. With no rows, getChildAt(0)
            // is null and `?.` skips the call.
            optionsList.getChildAt(0)?.requestFocus()
        }

        @JvmStatic
        fun addToFavorites(activity: HistoryActivity, channel: Channel) {
            // Returns at once; the add runs in the activity's lifecycle scope and is cancelled if
            // the activity is destroyed.
            activity.lifecycleScope.launch { AddFavoriteLambda(activity, channel).invoke() }
        }

        @JvmStatic
        fun removeFromHistory(activity: HistoryActivity, channel: Channel) {
            // RemoveHistoryAction is given the launched coroutine's scope as its argument.
            activity.lifecycleScope.launch { RemoveHistoryAction(activity, channel).invoke(this) }
        }
    }
}
