/*
 * Holds the home screen's views, adapters and mutable state as public fields, so the helpers in
 * app/home2 can read and change them. This class mostly wires clicks to numbered
 * HomeMenuClickListener, HomeMenuClickAction and HomeActionHandler kinds and launches those
 * helpers. onCreate reads the stored server credentials, binds views and adapters, adapts the
 * layout for a phone, then starts the content load, the badge, the update check and the modal
 * chain. A section or category change goes through switchSection or setCategory into
 * loadSectionData and restartContentLoad. Each of these cancels the running job before starting
 * the next.
 */
package com.lorvorio.g3player.ui.home

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activation.tasks.G3ApiProvider
import app.core.UnlockCallback
import app.dispatch2.HostActivity
import app.home.CardChannelAdapter
import app.home.CategoryAdapter
import app.home.CategoryItem
import app.home.ChannelListAdapter
import app.home.HomeScreen
import app.home2.AutoPlayColdStart
import app.home2.CardConfig
import app.home2.CardFocusListener
import app.home2.ChannelSelectHandler
import app.home2.ChannelTitleRunnable
import app.home2.KeyClickListener
import app.home2.HomeActionHandler
import app.home2.HomeActionTask
import app.home2.HomeAutoPlayAction
import app.home2.HomeCategoriesLoader
import app.home2.HomeChannelsLoader
import app.home2.HomeMenuClickAction
import app.home2.HomeMenuClickListener
import app.home2.HomePositionTask
import app.home2.NotifItem
import app.home2.NotifBadgeUpdater
import app.home2.PeriodicRefreshLoop
import app.home2.ProgressLoader3
import app.home2.SearchTextWatcher
import app.home2.SearchTextWatcher2
import app.home2.SortMode
import app.home2.filterAndShowChannels
import app.home2.LoadContentTask
import app.home2.loadEpg
import app.home2.loadPage
import app.home2.modalExpiryHandler
import app.home2.mostWatched
import app.home2.openChannel
import app.home2.collectWhenStartedJob
import app.home2.refreshHomeContent
import app.home2.refreshHomeListJob
import app.home2.showPendingModals
import app.home2.BannerDialogLauncher
import app.home2.ActionRunnable
import app.home2.ReviewFlowListener
import app.nav.Navigator
import app.parental.PinEntryDialog
import app.player.PlayerService
import app.portal.sync.RankedContent
import app.portal.sync.RankingsFetcher
import app.portal.sync.pushFavorite
import app.prefs.AppFlags
import app.prefs.AppHelper
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.google.android.play.core.review.ReviewManagerFactory
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.playercore.data.model.AppModal
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.EpgProgram
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * TV home: a menu page with the Live / Movies / Series cards and the top buttons, and a content page
 * with the category list, the live list with its mini player and mini guide, or the poster grid.
 * The helpers of app/home2 do the loading; this class holds the views and the state they share.
 */
class HomeActivity : HostActivity() {

    /**
     * Every lateinit view is bound in onCreate before any listener or job is started; reading one
     * before that throws.
     */
    lateinit var menuScreen: View
    lateinit var contentScreen: View
    lateinit var categoryList: RecyclerView
    lateinit var channelList: RecyclerView
    lateinit var contentGrid: RecyclerView
    lateinit var epgMiniList: RecyclerView
    lateinit var playerLoading: View
    lateinit var miniPlayerTitle: TextView
    lateinit var sectionLoadingOverlay: View
    lateinit var notificationPanel: View
    lateinit var notificationOverlay: View
    lateinit var notificationBadge: TextView
    lateinit var emptyText: TextView
    lateinit var emptyTextGrid: TextView
    lateinit var loadingIndicator: View
    lateinit var searchInput: EditText
    lateinit var searchInputGrid: EditText
    private lateinit var miniPlayerView: PlayerView
    private lateinit var liveArea: View
    private lateinit var gridArea: View
    private lateinit var notificationList: RecyclerView
    private lateinit var sortIndicator: TextView
    private lateinit var favoriteButton: ImageView

    /**
     * Each adapter gets a HomeActionHandler of its own kind (0 for categories, 1 for live rows, 3
     * for poster cards), so one handler class serves all three lists.
     */
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var channelAdapter: ChannelListAdapter
    lateinit var contentAdapter: CardChannelAdapter

    /**
     * "live" shows the live list with the mini player; any other value, as switchSection sets it,
     * shows the poster grid.
     */
    @JvmField var currentSection: String = "live"
    /**
     * null means no category is chosen. switchSection resets it and setCategory sets it.
     */
    @JvmField var selectedCategoryId: String? = null
    @JvmField var pendingCategory: String? = null
    @JvmField val categoryCache: MutableMap<String, List<Channel>> = mutableMapOf()
    /**
     * Categories that need the parental PIN before they open, unless adultUnlocked is already
     * true; requestCategory applies the rule.
     */
    @JvmField val restrictedCategoryIds: MutableSet<String> = mutableSetOf()
    @JvmField var adultUnlocked: Boolean = false
    @JvmField var visibleItems: List<CategoryItem> = emptyList()
    @JvmField var favoriteChannelIds: Set<Int> = emptySet()
    @JvmField var currentChannel: Channel? = null
    @JvmField var epgPrograms: List<EpgProgram> = emptyList()
    @JvmField var expiryDate: String? = null
    @JvmField var sortMode: SortMode = SortMode.DEFAULT
    @JvmField var serverDns: String = ""
    @JvmField var serverUser: String = ""
    @JvmField var serverPass: String = ""
    @JvmField var playbackWatcher: HomeScreen? = null
    /**
     * sectionJob runs the category load and stays null until the first one starts.
     * restartContentLoad relies on that null to tell that no section has loaded yet.
     */
    @JvmField var sectionJob: Job? = null
    /**
     * Holds the current page, grid or search load. Each new one of those cancels it before
     * starting.
     */
    @JvmField var secondaryJob: Job? = null
    /**
     * The guide load of the playing channel. It is replaced on each channel change and cancelled
     * in onDestroy.
     */
    @JvmField var miniPlayerJob: Job? = null
    @JvmField var contentReady: Boolean = false
    @JvmField var tvModeAtLive: Boolean = true
    /**
     * The scroll listener loads the next live page only while this is true, and restartContentLoad
     * clears it.
     */
    @JvmField var needsScrollReset: Boolean = false
    @JvmField var loadingContent: Boolean = false
    /**
     * The page index passed to loadPage. It goes back to 0 on each restart, and loadNextPage sends
     * the value as it stands.
     */
    @JvmField var pageNumber: Int = 0
    @JvmField var lastContentPosition: Int = 0
    @JvmField var sectionLoadingVisible: Boolean = false
    @JvmField var loadingDelayElapsed: Boolean = false
    @JvmField var loadingOverlayVisible: Boolean = false
    @JvmField var overlayKeepsContent: Boolean = false
    @JvmField var notificationsOpen: Boolean = false
    @JvmField var suppressChannelScroll: Boolean = false
    /**
     * Increased by each showSectionLoading and handed to the HomePositionTask that call schedules,
     * so each delayed task carries the load it was made for.
     */
    @JvmField var loadGeneration: Int = 0
    @JvmField var categoryPosition: Int = 0
    @JvmField var focusedCardId: Int = R.id.cardLive
    private val epgAdapter = EpgAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The credentials and expiry are read once here. Later URL building and detail screens use
        // these copies, not the preferences.
        val prefs = PreferencesProvider.getPreferences(this)
        serverDns = prefs.getString("server_dns", "") ?: ""
        serverUser = prefs.getString("server_user", "") ?: ""
        serverPass = prefs.getString("server_pass", "") ?: ""
        expiryDate = prefs.getString("server_vencimento", null)

        menuScreen = findViewById(R.id.menuScreen)
        contentScreen = findViewById(R.id.contentScreen)
        categoryList = findViewById(R.id.categoryList)
        channelList = findViewById(R.id.channelList)
        contentGrid = findViewById(R.id.contentGrid)
        epgMiniList = findViewById(R.id.epgMiniList)
        playerLoading = findViewById(R.id.playerLoading)
        miniPlayerTitle = findViewById(R.id.miniPlayerTitle)
        miniPlayerView = findViewById(R.id.miniPlayer)
        sectionLoadingOverlay = findViewById(R.id.sectionLoadingOverlay)
        notificationPanel = findViewById(R.id.notificationPanel)
        notificationOverlay = findViewById(R.id.notificationOverlay)
        notificationBadge = findViewById(R.id.notificationBadge)
        notificationList = findViewById(R.id.notificationList)
        emptyText = findViewById(R.id.emptyText)
        emptyTextGrid = findViewById(R.id.emptyTextGrid)
        loadingIndicator = findViewById(R.id.loadingIndicator)
        searchInput = findViewById(R.id.searchInput)
        searchInputGrid = findViewById(R.id.searchInputGrid)
        liveArea = findViewById(R.id.liveArea)
        gridArea = findViewById(R.id.gridArea)
        sortIndicator = findViewById(R.id.btnSort)
        favoriteButton = findViewById(R.id.btnFavorite)

        categoryAdapter = CategoryAdapter(HomeActionHandler(this, 0))
        channelAdapter = ChannelListAdapter(HomeActionHandler(this, 1))
        contentAdapter = CardChannelAdapter(HomeActionHandler(this, 3))
        contentAdapter.onSelect = ChannelSelectHandler(this)
        // A TV lists categories vertically beside the content; a phone gets a horizontal strip.
        categoryList.layoutManager = LinearLayoutManager(this, if (AppFlags.active) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        categoryList.adapter = categoryAdapter
        channelList.layoutManager = LinearLayoutManager(this)
        channelList.adapter = channelAdapter
        // The poster grid for the non-live sections has five columns.
        contentGrid.layoutManager = GridLayoutManager(this, 5)
        contentGrid.adapter = contentAdapter
        epgMiniList.layoutManager = LinearLayoutManager(this)
        epgMiniList.adapter = epgAdapter
        notificationList.layoutManager = LinearLayoutManager(this)
        // The next page of the live list loads when its last rows come into view.
        channelList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example: with 50 rows loaded, the next page is asked for once row 45 is the last one
            // visible. loadingContent blocks a second request while a page is loading, and only
            // the live section pages this way.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                if (needsScrollReset && !loadingContent && currentSection == "live" &&
                    lm.findLastVisibleItemPosition() >= channelAdapter.itemCount - 5
                ) {
                    loadNextPage()
                }
            }
        })

        // The three section cards use HomeMenuClickListener kinds 3, 4 and 5; the tabs of the
        // content page use 14 to 16 for the same sections.
        bindCard(R.id.cardLive, R.drawable.card_live_focused_bg, 3)
        bindCard(R.id.cardMovies, R.drawable.card_movies_focused_bg, 4)
        bindCard(R.id.cardSeries, R.drawable.card_series_focused_bg, 5)
        findViewById<View>(R.id.tabLive).setOnClickListener(HomeMenuClickListener(this, 14))
        findViewById<View>(R.id.tabMovies).setOnClickListener(HomeMenuClickListener(this, 15))
        findViewById<View>(R.id.tabSeries).setOnClickListener(HomeMenuClickListener(this, 16))
        findViewById<View>(R.id.btnMenu).setOnClickListener(HomeMenuClickListener(this, 6))
        favoriteButton.setOnClickListener(HomeMenuClickListener(this, 0))
        findViewById<View>(R.id.btnFullscreen).setOnClickListener(HomeMenuClickListener(this, 1))
        miniPlayerView.setOnClickListener(HomeMenuClickListener(this, 7))
        findViewById<View>(R.id.btnEpg).setOnClickListener(HomeMenuClickListener(this, 2))
        findViewById<View>(R.id.btnProfileIcon).setOnClickListener(HomeMenuClickListener(this, 11))
        findViewById<View>(R.id.btnSettings).setOnClickListener(HomeMenuClickListener(this, 12))
        findViewById<View>(R.id.btnCloseNotifications).setOnClickListener(HomeMenuClickListener(this, 9))
        notificationOverlay.setOnClickListener(HomeMenuClickListener(this, 10))
        sortIndicator.setOnClickListener(HomeMenuClickListener(this, 13))
        // These menu buttons use HomeMenuClickAction kinds 1 to 8, a numbering separate from
        // HomeMenuClickListener's.
        bindMenuButton(R.id.btnFavoritos, 1)
        bindMenuButton(R.id.btnBuscar, 2)
        bindMenuButton(R.id.btnHistorico, 3)
        bindMenuButton(R.id.btnListas, 4)
        bindMenuButton(R.id.btnVelocidade, 5)
        bindMenuButton(R.id.btnConfig, 6)
        bindMenuButton(R.id.btnSair, 7)
        bindMenuButton(R.id.btnRecomendacoes, 8)
        searchInput.addTextChangedListener(SearchTextWatcher(this))
        searchInputGrid.addTextChangedListener(SearchTextWatcher2(this))
        refreshSortIndicator()
        // Only the TV starts playing a live channel by itself.
        tvModeAtLive = AppFlags.active
        if (!AppFlags.active) {
            // A phone shows the categories as a strip of chips (CategoryAdapter's phone rows) above the lists.
            (categoryList.parent as LinearLayout).orientation = LinearLayout.VERTICAL
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The live and grid areas get a height of
            // 0 and weight 1, so they share the height left below the strip.
            categoryList.layoutParams = LinearLayout.LayoutParams(-1, -2)
            liveArea.layoutParams = LinearLayout.LayoutParams(-1, 0, 1f)
            gridArea.layoutParams = LinearLayout.LayoutParams(-1, 0, 1f)
            findViewById<View>(R.id.phoneSections).visibility = View.VISIBLE
            findViewById<View>(R.id.bottomBar).visibility = View.VISIBLE
            // Only a phone gets playbackWatcher; on a TV it stays null.
            playbackWatcher = HomeScreen(this, findViewById(R.id.sectionsLayout), findViewById(R.id.bottomBar))
        }

        // These launches run side by side in lifecycleScope and end with the activity. The modal
        // chain and the review request do not wait for the content load.
        lifecycleScope.launch { LoadContentTask(this@HomeActivity).run() }
        lifecycleScope.launch { collectWhenStartedJob(this@HomeActivity) }
        // The badge starts from one pending notice when the expiry is seven days away or less, and
        // from none otherwise.
        lifecycleScope.launch { NotifBadgeUpdater(this@HomeActivity, expiryNoticeCount()) }
        lifecycleScope.launch { PreferencesProvider.instance.checkForUpdate(this@HomeActivity) }
        startModalChain()
        requestReview()
        // Handled last, after every view and adapter exists, because opening a channel uses them.
        handleLiveIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent rather than the one the
        // activity was started with.
        setIntent(intent)
        handleLiveIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { refreshHomeContent(this@HomeActivity) }
        lifecycleScope.launch { refreshHomeListJob(this@HomeActivity) }
        // Rebinds the mini player view to the service's current player, if the service has one.
        PlayerService.player?.let { miniPlayerView.player = it }
    }

    override fun onDestroy() {
        miniPlayerJob?.cancel()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes one layer at a time: first the notification panel, then the content page
        // back to the menu, and only from the menu does it ask to quit.
        when {
            notificationsOpen -> hideNotifications()
            contentScreen.visibility == View.VISIBLE -> showMenu()
            else -> showExitDialog()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is routed through onBackPressed and consumed, so the layer order above also
        // holds for a remote's back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            @Suppress("DEPRECATION")
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun handleLiveIntent(intent: Intent?) {
        // A positive play_live_id asks for a live channel; 0 or a missing extra does nothing. The
        // extra is removed, so handling the same Intent again finds no stream id. Clearing
        // tvModeAtLive turns off the automatic start of a live channel, so this channel is the one
        // that plays.
        val streamId = intent?.getIntExtra("play_live_id", 0) ?: 0
        if (streamId <= 0) return
        val name = intent?.getStringExtra("play_live_name") ?: ""
        intent?.removeExtra("play_live_id")
        tvModeAtLive = false
        lifecycleScope.launch { openChannel(this@HomeActivity, name, streamId) }
    }

    private fun bindCard(id: Int, focusedBackground: Int, action: Int) {
        // The card must contain children tagged "icon" (an ImageView) and "label" (a TextView);
        // without them the casts below throw.
        val card = findViewById<View>(id)
        card.setOnClickListener(HomeMenuClickListener(this, action))
        // A phone has no focus to bring the card's word in: it shows from the start.
        if (!AppFlags.active) card.findViewWithTag<View>("label").alpha = 1f
        card.onFocusChangeListener = CardFocusListener(
            this, CardConfig(focusedBackground), card,
            card.findViewWithTag("icon") as ImageView, card.findViewWithTag("label") as TextView
        )
    }

    private fun bindMenuButton(id: Int, action: Int) {
        findViewById<View>(id).setOnClickListener { HomeMenuClickAction(this, action)() }
    }

    /** Expiry notice first (once a day), then the panel's pending modals, then the banner. */
    private fun startModalChain() {
        // Example: an expiry three days ahead shows "expira em 3 dia(s)", and one day past shows
        // "venceu há 1 dia(s)". The notice shows only when expiry_modal_date differs from today's
        // yyyy-MM-dd. On dismiss, modalExpiryHandler gets prefs and today.
        val expiry = expiryDate
        val prefs = PreferencesProvider.getPreferences(this)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // An expiry text that cannot be read makes daysUntil return Int.MAX_VALUE, so no notice
        // shows.
        if (!expiry.isNullOrEmpty() && daysUntil(expiry) <= 7 && prefs.getString("expiry_modal_date", null) != today) {
            val days = daysUntil(expiry)
            AlertDialog.Builder(this, R.style.DarkAlertDialog)
                .setTitle(if (days < 0) "Assinatura vencida" else "Assinatura expirando")
                .setMessage(if (days < 0) "Sua assinatura venceu há ${-days} dia(s)." else "Sua assinatura expira em $days dia(s).")
                .setPositiveButton("OK", null)
                .setOnDismissListener { modalExpiryHandler(prefs, today, this)() }
                .show()
        } else {
            lifecycleScope.launch { showPendingModals(this@HomeActivity) }
        }
    }

    /**
     * Same seven-day rule as the modal, without its once-a-day check, so the badge counts the
     * notice each time the home opens.
     */
    private fun expiryNoticeCount(): Int {
        val expiry = expiryDate
        return if (!expiry.isNullOrEmpty() && daysUntil(expiry) <= 7) 1 else 0
    }

    private fun requestReview() {
        val manager = ReviewManagerFactory.create(this)
        // The review flow is requested on every onCreate; ReviewFlowListener receives the outcome
        // together with the manager.
        manager.requestReviewFlow().addOnCompleteListener(ReviewFlowListener(manager, this))
    }

    fun loadSectionData(refresh: Boolean) {
        // Cancelling the previous category load first means a quick run of section changes leaves
        // only the newest load running.
        sectionJob?.cancel()
        sectionJob = lifecycleScope.launch {
            with(HomeCategoriesLoader(this@HomeActivity, refresh)) { load() }
        }
    }

    fun restartContentLoad() {
        // No section has loaded yet when the content load stopped at the expiry check (the expired
        // dialog's retry): the whole content load runs again, the check first.
        if (sectionJob == null) {
            lifecycleScope.launch { LoadContentTask(this@HomeActivity).run() }
            return
        }
        // The paging state goes back to page 0 and is marked as loading before the new job starts.
        // Otherwise a scroll event in between could ask for a page of the old category.
        secondaryJob?.cancel()
        pageNumber = 0
        needsScrollReset = false
        loadingContent = true
        loadingDelayElapsed = false
        val section = currentSection
        val categoryId = selectedCategoryId
        if (section == "live") {
            // The live list is emptied before page 0 arrives. ActionRunnable kind 0 is posted to
            // channelList, so it runs after the list has taken in the new rows.
            channelAdapter.submitList(emptyList())
            secondaryJob = lifecycleScope.launch {
                loadPage(section, 0, categoryId, this@HomeActivity)
                contentReady = true
                sectionLoadingVisible = true
                channelList.post(ActionRunnable(0, this@HomeActivity, section, categoryId))
            }
        } else {
            secondaryJob = lifecycleScope.launch {
                HomeChannelsLoader(this@HomeActivity, categoryId, section)(this)
            }
        }
    }

    /**
     * loadingContent is set before launching, so further scroll events do not start a second page.
     * This method does not change pageNumber itself.
     */
    private fun loadNextPage() {
        loadingContent = true
        val section = currentSection
        val categoryId = selectedCategoryId
        secondaryJob = lifecycleScope.launch { loadPage(section, pageNumber, categoryId, this@HomeActivity) }
    }

    fun refreshSectionData() {
        lifecycleScope.launch { ProgressLoader3(this@HomeActivity, currentSection)(this) }
        lifecycleScope.launch { refreshHomeListJob(this@HomeActivity) }
    }

    fun refreshCurrentGrid() {
        contentAdapter.notifyDataSetChanged()
        refreshSectionData()
    }

    /** From the menu: the content page fades in over the menu once the categories are there. */
    fun selectSection(section: String) {
        switchSection(section, true)
    }

    /** From a tab of the content page, which stays in place. */
    fun selectSectionFromTab(section: String) {
        switchSection(section, false)
    }

    /**
     * From the content page this behaves like a tab; from the menu it behaves like a card, which
     * also reloads a section already shown.
     */
    fun openSection(section: String) {
        if (contentScreen.visibility == View.VISIBLE) selectSectionFromTab(section) else selectSection(section)
    }

    private fun switchSection(section: String, fromMenu: Boolean) {
        // A tab for the section already shown does nothing. From the menu, the section always
        // reloads.
        if (!fromMenu && section == currentSection) return
        secondaryJob?.cancel()
        currentSection = section
        selectedCategoryId = null
        categoryAdapter.selectedCategoryId = null
        categoryAdapter.contentType = section
        contentAdapter.currentType = section
        contentAdapter.movieMode = section != "live"
        // setText("") counts as a text change, so both search watchers also run with the empty
        // text.
        searchInput.setText("")
        searchInputGrid.setText("")
        liveArea.visibility = if (section == "live") View.VISIBLE else View.GONE
        gridArea.visibility = if (section == "live") View.GONE else View.VISIBLE
        sortIndicator.visibility = if (section == "live") View.GONE else View.VISIBLE
        // The Recommendations button follows the sort indicator: hidden for live, shown for the
        // grid sections.
        findViewById<View>(R.id.btnRecomendacoes).visibility = sortIndicator.visibility
        // From the menu, keepContent is true; from a tab, it is false.
        showSectionLoading(fromMenu)
        loadSectionData(false)
    }

    private fun showSectionLoading(keepContent: Boolean) {
        // loadGeneration moves on before the timeout task is built, so that task carries the new
        // generation.
        loadGeneration++
        contentReady = false
        loadingOverlayVisible = true
        overlayKeepsContent = keepContent
        // Cancelling the running fade before forcing alpha to 1 keeps a fade-out left over from
        // the previous section from hiding the new overlay.
        sectionLoadingOverlay.animate().cancel()
        sectionLoadingOverlay.alpha = 1f
        sectionLoadingOverlay.visibility = View.VISIBLE
        // The overlay never stays longer than 4 s, even if a load hangs.
        sectionLoadingOverlay.postDelayed(HomePositionTask(this, loadGeneration, 0), 4000L)
    }

    fun setCategory(category: Category) {
        selectedCategoryId = category.categoryId
        categoryAdapter.selectedCategoryId = category.categoryId
        categoryAdapter.notifyDataSetChanged()
        // A category missing from visibleItems gives -1, which is clamped to 0.
        categoryPosition = visibleItems.indexOfFirst { it.category.categoryId == category.categoryId }.coerceAtLeast(0)
        searchInput.setText("")
        searchInputGrid.setText("")
        restartContentLoad()
    }

    fun applySortMode(list: List<Channel>): List<Channel> = applySortMode(this, list)

    fun reloadSortedContent() {
        // Sort modes apply only to the poster grid, so the live list is not reloaded.
        if (currentSection != "live") restartContentLoad()
    }

    fun refreshSortIndicator() {
        sortIndicator.text = when (sortMode) {
            SortMode.DEFAULT -> "Ordenar"
            SortMode.RATING_DESC -> "Nota ↓"
            SortMode.RATING_ASC -> "Nota ↑"
            SortMode.YEAR_DESC -> "Ano ↓"
            SortMode.YEAR_ASC -> "Ano ↑"
            SortMode.NAME_ASC -> "A-Z"
            SortMode.NAME_DESC -> "Z-A"
        }
    }

    fun mainApplySearchQuery(query: String) {
        secondaryJob?.cancel()
        // A blank query brings back the full category list and reloads the chosen category. Any
        // other query replaces the running load with filterAndShowChannels.
        if (query.isBlank()) {
            categoryAdapter.submitList(visibleItems)
            restartContentLoad()
            return
        }
        secondaryJob = lifecycleScope.launch { filterAndShowChannels(this@HomeActivity, query) }
    }

    fun updateLoadingState(loading: Boolean) {
        // Only the finished state matters here; a true value is ignored and leaves the overlay as
        // it is.
        if (loading) return
        contentReady = true
        hideSectionLoading()
    }

    /** Fades the section overlay out once content is ready; [force] hides it regardless. */
    @JvmOverloads
    fun hideSectionLoading(force: Boolean = false) {
        // With no overlay showing there is nothing to do. Without force, it waits until
        // contentReady is true. HomePositionTask kind 4 then runs at once with the current
        // generation.
        if (!loadingOverlayVisible) return
        if (!force && !contentReady) return
        HomePositionTask(this, loadGeneration, 4).run()
    }

    fun playLiveChannel(channel: Channel) {
        // The current channel, the selected row, the playing category, the title and the favourite
        // star are updated before playback starts.
        currentChannel = channel
        channelAdapter.setSelectedStreamId(channel.streamId)
        categoryAdapter.setPlayingCategory(channel.categoryId)
        miniPlayerTitle.text = channel.name
        playerLoading.visibility = View.VISIBLE
        updateFavoriteButton(channel.streamId in favoriteChannelIds)
        // init runs before PlayerService.player is read and attached to the mini player view.
        PlayerService.init(this)
        miniPlayerView.player = PlayerService.player
        PlayerService.play(liveUrl(channel), true, 0)
        // The previous channel's guide load is cancelled, so a slow guide cannot fill in after a
        // newer channel has started.
        miniPlayerJob?.cancel()
        miniPlayerJob = lifecycleScope.launch { loadEpg(this@HomeActivity, channel) }
        // ChannelTitleRunnable kind 0 runs 1.5 s after playback starts, on the loading indicator's
        // handler.
        playerLoading.postDelayed(ChannelTitleRunnable(0, this, channel), 1500L)
    }

    private fun liveUrl(channel: Channel): String {
        channel.streamUrl?.takeIf { it.isNotEmpty() }?.let { return it }
        val base = if (serverDns.startsWith("http")) serverDns else "http://$serverDns"
        val format = PreferencesProvider.getPreferences(this).getString("live_format", "ts") ?: "ts"
        return "${base.trimEnd('/')}/live/$serverUser/$serverPass/${channel.streamId}.$format"
    }

    fun enterFullscreen(channel: Channel) {
        // The player gets the URL already resolved by liveUrl, plus the server credentials
        // alongside it.
        startActivity(
            Intent(this, com.lorvorio.playercore.ui.player.PlayerActivity::class.java)
                .putExtra("stream_type", "live")
                .putExtra("stream_id", channel.streamId)
                .putExtra("channel_name", channel.name)
                .putExtra("stream_url", liveUrl(channel))
                .putExtra("server_dns", serverDns)
                .putExtra("server_user", serverUser)
                .putExtra("server_pass", serverPass)
        )
    }

    fun exitFullscreen() {
        miniPlayerView.player = PlayerService.player
        focusCurrentChannel()
    }

    fun positionMiniPlayer() {
        miniPlayerView.requestLayout()
    }

    fun focusView(id: Int) {
        findViewById<View>(id)?.requestFocus()
    }

    fun focusCurrentChannel() {
        // A channel that is not in the list currently shown is skipped.
        val channel = currentChannel ?: return
        val index = channelAdapter.currentList.indexOfFirst { it.streamId == channel.streamId }
        if (index < 0) return
        channelList.scrollToPosition(index)
        // Focus is requested in a posted step, because the row's view exists only once the scroll
        // has been laid out.
        channelList.post { channelList.layoutManager?.findViewByPosition(index)?.requestFocus() }
    }

    fun scrollToChannelCategory(channel: Channel, list: List<Channel>) {
        val index = list.indexOfFirst { it.streamId == channel.streamId }
        if (index >= 0) channelList.scrollToPosition(index)
        val catIndex = visibleItems.indexOfFirst { it.category.categoryId == channel.categoryId }
        if (catIndex >= 0) categoryList.scrollToPosition(catIndex)
    }

    suspend fun periodicRefreshLoop(channel: Channel) = PeriodicRefreshLoop(this, channel)()

    fun openMovieDetail(channel: Channel) {
        Navigator.instance.openMovieDetail(this, channel, serverDns, serverUser, serverPass)
    }

    fun openSeriesDetail(channel: Channel) {
        Navigator.instance.openSeriesDetail(this, channel, serverDns, serverUser, serverPass)
    }

    fun showMenu() {
        hideNotifications()
        contentScreen.visibility = View.GONE
        menuScreen.alpha = 1f
        menuScreen.visibility = View.VISIBLE
        // HomeActionTask kind 1 is posted, so it runs after the menu has become visible.
        menuScreen.post(HomeActionTask(this, 1))
    }

    fun showExitDialog() {
        // Quitting calls finishAffinity, which finishes this activity and the ones below it in the
        // same task.
        AlertDialog.Builder(this, R.style.DarkAlertDialog)
            .setTitle("Sair")
            .setMessage("Deseja sair do aplicativo?")
            .setPositiveButton("Sair") { _, _ -> finishAffinity() }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    fun hideNotifications() {
        // notificationsOpen is cleared at once, so a second back press during the slide does not
        // start the animations again.
        if (!notificationsOpen) return
        notificationsOpen = false
        // The overlay fades out in 200 ms and the panel slides right by its own width in 250 ms.
        // HomeActionTask kinds 3 and 4 run as each animation ends.
        notificationOverlay.animate().alpha(0f).setDuration(200).withEndAction(HomeActionTask(this, 3)).start()
        notificationPanel.animate().translationX(notificationPanel.width.toFloat()).setDuration(250)
            .withEndAction(HomeActionTask(this, 4)).start()
    }

    fun showBannerModal() {
        val prefs = PreferencesProvider.getPreferences(this)
        // banner_modal_skip_until is a time in milliseconds, and the banner is skipped until then.
        // Its default of 0 never skips.
        if (System.currentTimeMillis() < prefs.getLong("banner_modal_skip_until", 0L)) return
        lifecycleScope.launch { BannerDialogLauncher.show(this@HomeActivity, prefs) }
    }

    fun updateFavoriteButton(favorite: Boolean) {
        favoriteButton.setImageResource(if (favorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
    }

    suspend fun pushFavoriteSync(channel: Channel, adding: Boolean) = pushFavorite(this, channel, adding)

    suspend fun fetchRankings(categoryOrSection: String, kind: String): List<RankedContent> =
        RankingsFetcher(this, categoryOrSection, kind).fetch()

    @JvmName("formatDurationOf")
    fun formatDuration(activity: HomeActivity, ms: Long): String = Companion.formatDuration(activity, ms)

    /** Rows of the mini guide and of the guide dialog: "HH:mm  title", the airing one in green. */
    private class EpgAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<EpgProgram> = emptyList()
        // showEpgList swaps in its own format; the mini guide keeps HH:mm in the device locale.
        var format = SimpleDateFormat("HH:mm", Locale.getDefault())

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            // These padding values are raw pixels, not dp.
            text.setPadding(12, 6, 12, 6)
            text.isFocusable = true
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val program = items[position]
            val now = System.currentTimeMillis()
            val text = holder.itemView as TextView
            text.text = format.format(Date(program.startTime)) + "  " + program.title
            // A programme counts as airing while now is in [startTime, endTime), so one ending
            // exactly now is no longer highlighted.
            text.setTextColor(if (now in program.startTime until program.endTime) Color.parseColor("#34d399") else Color.WHITE)
        }
    }

    /**
     * Static helpers, callable from Java as HomeActivity methods, that code in app/home2 calls
     * with the activity passed in.
     */
    companion object {
        @JvmStatic
        fun buildApi(activity: HomeActivity): G3Api = G3ApiProvider.instance()

        /** MAC and device key the panel knows this device by. */
        @JvmStatic
        fun buildDeviceInfo(activity: HomeActivity): Pair<String, String> {
            val prefs = PreferencesProvider.getPreferences(activity)
            // A stored device_mac takes precedence; without it, the generated device id is used. A
            // missing device_key becomes an empty string.
            val mac = prefs.getString("device_mac", null) ?: DeviceIds.getDeviceId(activity)
            return Pair(mac, prefs.getString("device_key", "") ?: "")
        }

        @JvmStatic
        fun getNotifCredentials(activity: HomeActivity): Pair<String, String> = buildDeviceInfo(activity)

        /** Shows pending modal [index]; its button moves on to the next one. */
        @JvmStatic
        fun showModalAt(activity: HomeActivity, modals: List<AppModal>, index: Int) {
            // Returns without showing anything when the activity is finishing or gone, so a late
            // dismiss callback does not open a dialog on a dead window.
            if (activity.isFinishing || activity.isDestroyed) return
            val modal = modals.getOrNull(index)
            // Past the last modal, or with none at all, the chain ends by trying the banner.
            if (modal == null) {
                activity.showBannerModal()
                return
            }
            val builder = AlertDialog.Builder(activity, R.style.DarkAlertDialog)
                .setTitle(modal.titulo)
                .setMessage(modal.mensagem)
                .setCancelable(false)
                .setPositiveButton("OK", null)
            // setCancelable(false) keeps back from closing the dialog. The dismiss listener hands
            // the chain on through HomeAutoPlayAction.
            val dialog = builder.create()
            dialog.setOnDismissListener { HomeAutoPlayAction(activity, modals, index, modal)() }
            dialog.show()
        }

        @JvmStatic
        fun updateNotifications(target: MutableList<NotifItem>, activity: HomeActivity, loaded: List<NotifItem>) {
            // A fresh ServerListAdapter of kind 2 is built on each call from target followed by
            // loaded. The empty text shows only when both lists are empty.
            val all = target + loaded
            activity.notificationList.adapter = app.servers.ServerListAdapter(2, all)
            activity.findViewById<View>(R.id.notificationsEmpty).visibility = if (all.isEmpty()) View.VISIBLE else View.GONE
        }

        /** "Agora", "Há 5 min", "Há 3 h", "Há 2 dias" or the date, from the panel's criado_em. */
        @JvmStatic
        fun formatRelativeDate(activity: HomeActivity, createdAt: String): String {
            // Text that cannot be parsed is returned unchanged. Example: 90 minutes ago gives "Há
            // 1 h", because the conversion truncates, and three days gives "Há 3 dia(s)". A time
            // in the future has a negative diff and so reads "Agora".
            val date = parseDate(createdAt) ?: return createdAt
            val diff = System.currentTimeMillis() - date.time
            return when {
                diff < TimeUnit.MINUTES.toMillis(1) -> "Agora"
                diff < TimeUnit.HOURS.toMillis(1) -> "Há ${TimeUnit.MILLISECONDS.toMinutes(diff)} min"
                diff < TimeUnit.DAYS.toMillis(1) -> "Há ${TimeUnit.MILLISECONDS.toHours(diff)} h"
                diff < TimeUnit.DAYS.toMillis(7) -> "Há ${TimeUnit.MILLISECONDS.toDays(diff)} dia(s)"
                else -> SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)
            }
        }

        private fun parseDate(text: String): Date? {
            // parse(String) need not read the whole text, so the patterns with a time come first;
            // otherwise "yyyy-MM-dd" would accept a date-time and drop its time. A failing pattern
            // throws and the next one is tried. Parsing is strict and uses the device time zone.
            for (pattern in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy")) {
                try {
                    val format = SimpleDateFormat(pattern, Locale.US)
                    format.isLenient = false
                    return format.parse(text.trim()) ?: continue
                } catch (e: Exception) {
                }
            }
            return null
        }

        /** Whole days from today to [date] (negative once past); a date it can't read counts as far away. */
        @JvmStatic
        fun daysUntil(date: String): Int {
            // An unreadable date gives Int.MAX_VALUE, which every "within seven days" check treats
            // as far away.
            val target = parseDate(date) ?: return Int.MAX_VALUE
            val zone = TimeZone.getDefault()
            // Both instants are shifted by the zone offset before integer division by one day, so
            // they are compared as local calendar days. Example: at 23:00 today, a target at local
            // midnight tomorrow gives 1, not 0.
            val today = System.currentTimeMillis().let { it + zone.getOffset(it) } / TimeUnit.DAYS.toMillis(1)
            val day = (target.time + zone.getOffset(target.time)) / TimeUnit.DAYS.toMillis(1)
            return (day - today).toInt()
        }

        @JvmStatic
        fun formatDuration(activity: HomeActivity, ms: Long): String = AppHelper.formatDuration(ms)

        /** Adult categories open only after the parental PIN. */
        @JvmStatic
        fun requestCategory(activity: HomeActivity, category: Category) {
            // The category opens directly when it is not restricted or adultUnlocked is already
            // set.
            if (category.categoryId !in activity.restrictedCategoryIds || activity.adultUnlocked) {
                activity.setCategory(category)
                return
            }
            val hash = PreferencesProvider.getPreferences(activity).getString("parental_pin_hash", "") ?: ""
            // With no stored PIN hash, the category stays closed and a hint is shown instead of
            // opening it unprotected.
            if (hash.isEmpty()) {
                Toast.makeText(activity, "Defina um PIN no controle dos pais para abrir esta categoria", Toast.LENGTH_LONG).show()
                return
            }
            // UnlockCallback kind 2 receives the stored hash and the category to open once the PIN
            // matches.
            PinEntryDialog(activity, "Conteúdo Adulto +18", "Digite o PIN", UnlockCallback(hash, activity, category, 2)).show()
        }

        /** TV start at live: play the default channel once the live categories are shown. */
        @JvmStatic
        fun selectInitialChannel(activity: HomeActivity, items: List<CategoryItem>) {
            // Does nothing once a channel is set or when no categories are shown.
            // AutoPlayColdStart gets the live rows as they stand at this moment.
            if (activity.currentChannel != null || items.isEmpty()) return
            activity.lifecycleScope.launch { AutoPlayColdStart(activity, activity.channelAdapter.currentList) }
        }

        /** The last channel watched, else the first live channel. */
        @JvmStatic
        suspend fun findDefaultChannel(activity: HomeActivity): Channel? = withContext(Dispatchers.IO) {
            val app = AppHolder.getInstance()
            val db = app.database
            // Goes through the most-watched progress rows and takes the first whose stream still
            // has a live channel in the database; a row with no live match is skipped. Otherwise
            // it falls back to the first live channel, or null when there are none. All of it runs
            // on the IO dispatcher.
            mostWatched(app.profileId, db.progressDao(), app.serverKey).firstNotNullOfOrNull { db.channelDao().findChannel(it.streamId, "live") }
                ?: db.channelDao().getByStreamType("live").firstOrNull()
        }

        @JvmStatic
        fun openChannel(activity: HomeActivity, channel: Channel) {
            // Picking the channel already playing opens it full screen; any other channel starts
            // in the mini player.
            if (activity.currentChannel?.streamId == channel.streamId) {
                activity.enterFullscreen(channel)
            } else {
                activity.playLiveChannel(channel)
            }
        }

        @JvmStatic
        fun playMovie(activity: HomeActivity, channel: Channel, positionMs: Long) {
            // A movie without a container extension is played as mp4.
            val ext = channel.containerExtension ?: "mp4"
            activity.startActivity(
                playIntent(activity, "movie", channel.streamId, ext, "movie/${channel.streamId}.$ext", channel.name, positionMs)
                    .putExtra("track_id", channel.streamId)
            )
        }

        @JvmStatic
        fun playEpisode(activity: HomeActivity, channel: Channel, progress: PlaybackProgress, positionMs: Long) {
            // For an episode, the stream id and extension come from the progress row; only the
            // title comes from the channel.
            val ext = progress.containerExtension ?: "mp4"
            activity.startActivity(
                playIntent(activity, "series", progress.streamId, ext, "series/${progress.streamId}.$ext", channel.name, positionMs)
                    .putExtra("track_id", progress.streamId)
                    .putExtra("resume_series_id", progress.seriesId)
                    .putExtra("resume_season", progress.seasonNumber)
                    .putExtra("resume_episode", progress.episodeNumber)
            )
        }

        private fun playIntent(
            activity: HomeActivity, type: String, streamId: Int, ext: String, path: String, title: String, positionMs: Long
        ): Intent {
            val base = activity.serverDns.let { if (it.startsWith("http")) it else "http://$it" }.trimEnd('/')
            val kind = path.substringBefore('/')
            return Intent(activity, com.lorvorio.playercore.ui.player.PlayerActivity::class.java)
                .putExtra("stream_type", type)
                .putExtra("stream_id", streamId)
                .putExtra("server_dns", activity.serverDns)
                .putExtra("server_user", activity.serverUser)
                .putExtra("server_pass", activity.serverPass)
                .putExtra("container_ext", ext)
                .putExtra("play_url", "$base/$kind/${activity.serverUser}/${activity.serverPass}/${path.substringAfter('/')}")
                .putExtra("play_title", title)
                .putExtra("start_position", positionMs)
        }

        @JvmStatic
        fun applySearchQuery(activity: HomeActivity, query: String) = activity.mainApplySearchQuery(query)

        @JvmStatic
        fun applySortMode(activity: HomeActivity, list: List<Channel>): List<Channel> {
            // A rating or year that cannot be read counts as 0, so it sorts last when descending
            // and first when ascending. The year uses only its first four characters. The sorts
            // are stable, so ties keep the list's order.
            fun rating(c: Channel) = c.rating?.toDoubleOrNull() ?: 0.0
            fun year(c: Channel) = c.year?.take(4)?.toIntOrNull() ?: 0
            return when (activity.sortMode) {
                SortMode.DEFAULT -> list
                SortMode.RATING_DESC -> list.sortedByDescending { rating(it) }
                SortMode.RATING_ASC -> list.sortedBy { rating(it) }
                SortMode.YEAR_DESC -> list.sortedByDescending { year(it) }
                SortMode.YEAR_ASC -> list.sortedBy { year(it) }
                // Names are compared lowercased, so case does not split the alphabetical order.
                SortMode.NAME_ASC -> list.sortedBy { it.name.lowercase() }
                SortMode.NAME_DESC -> list.sortedByDescending { it.name.lowercase() }
            }
        }

        /** Dialog buttons click on the confirm keys of a remote. */
        @JvmStatic
        fun consumeKeyEvents(view: View) {
            view.setOnKeyListener(KeyClickListener(0))
        }

        /** Keeps the programmes from the one airing now on. */
        @JvmStatic
        fun epgSlice(activity: HomeActivity): List<EpgProgram> {
            val now = System.currentTimeMillis()
            // The first programme not yet ended counts as the current one. When every programme
            // has ended, the slice is empty.
            val current = activity.epgPrograms.indexOfFirst { it.endTime > now }
            return if (current < 0) emptyList() else activity.epgPrograms.drop(current)
        }

        @JvmStatic
        fun refreshEpgMini(activity: HomeActivity) {
            activity.epgAdapter.items = epgSlice(activity)
            activity.epgAdapter.notifyDataSetChanged()
            // HomePositionTask kind 5 is posted, so it runs after the list has taken in the new
            // items.
            activity.epgMiniList.post(HomePositionTask(activity, 0, 5))
        }

        @JvmStatic
        fun showEpgList(
            progress: ProgressBar?, empty: TextView?, list: RecyclerView?, activity: HomeActivity,
            format: SimpleDateFormat, programs: List<EpgProgram>
        ) {
            progress?.visibility = View.GONE
            // An empty programme list shows the empty text and hides the list.
            if (programs.isEmpty()) {
                empty?.visibility = View.VISIBLE
                list?.visibility = View.GONE
                return
            }
            empty?.visibility = View.GONE
            val adapter = EpgAdapter()
            adapter.items = programs
            adapter.format = format
            list?.adapter = adapter
            list?.visibility = View.VISIBLE
            val now = System.currentTimeMillis()
            // Scrolls to the programme airing now. Index 0 is already at the top, and -1, when all
            // have ended, leaves the list at its start.
            val current = programs.indexOfFirst { now < it.endTime }
            if (current > 0) list?.scrollToPosition(current)
        }
    }
}
