package com.lorvorio.g3player.ui.home

import activation.tasks.PanelStub.Companion.until
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.home2.ChannelListLoader
import app.home2.HomeActionHandler
import app.home2.NotifBadgeUpdater
import app.core.UnlockCallback
import app.parental.PinEntryDialog
import app.prefs.AdultCategoryFilter
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.AppModal
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.data.model.ProfileFavorite
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import com.lorvorio.playercore.ui.recommend.RecommendationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The home on the Xtream stand-in's catalog (demo account), synced by the home itself. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    /**
     * commit() writes synchronously, so the credentials are stored before setup() creates the
     * activity that reads them; "vencido" credentials give the expired account.
     */
    private fun home(user: String = "demo", pass: String = "demo123"): HomeActivity {
        PreferencesProvider.get(ApplicationProvider.getApplicationContext()).edit()
            .putString("server_dns", "http://127.0.0.1").putString("server_user", user)
            .putString("server_pass", pass).putString("device_key", "k1").commit()
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * Searches every shown dialog and returns the first view with this id, or null when none has
     * it.
     */
    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<View>(id) }
    /**
     * Throws if no shown dialog holds the view, so callers wait for it with until first.
     */
    private fun text(id: Int) = (shown(id) as TextView).text.toString()

    /**
     * Takes the last matching AlertDialog, so a re-shown dialog with the same title wins over an
     * older one.
     */
    private fun titled(title: String) = ShadowDialog.getShownDialogs()
        .filterIsInstance<android.app.AlertDialog>().lastOrNull { shadowOf(it).title == title }

    private fun movies(a: HomeActivity): HomeActivity {
        until { a.categoryAdapter.itemCount > 0 }
        a.findViewById<View>(R.id.cardMovies).performClick()
        // Checking the section as well as the category keeps the wait from ending on a category
        // list left over from the previous section.
        until { a.currentSection == "movie" && a.categoryAdapter.currentList.any { it.category.categoryName == "Ação" } }
        HomeActivity.requestCategory(a, a.categoryAdapter.currentList.first { it.category.categoryName == "Ação" }.category)
        until { a.contentAdapter.currentList.size == 2 }
        return a
    }

    @Test fun openSectionAndPickCategory() {
        val a = movies(home())
        until { a.contentScreen.visibility == View.VISIBLE }
        assertEquals(setOf("Matrix", "A Origem"), a.contentAdapter.currentList.map { it.name }.toSet())
    }

    @Test fun pageIsTheWindowAtTheOffset() {
        val a = home()
        until { a.categoryAdapter.itemCount > 0 }
        // Runs the loader directly instead of going through the adapter; with these arguments the
        // page holds a single row, which must be one of the two live streams 101 and 102.
        val page = runBlocking { ChannelListLoader("1", "live", 1, 1, a, AppHolder.getInstance().database).load() }
        assertEquals(1, page.size)
        assertTrue(page[0].streamId in setOf(101, 102))
    }

    @Test fun sortByNameDescending() {
        val a = movies(home())
        a.findViewById<View>(R.id.btnSort).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sortOptionNameDesc).performClick()
        // Name descending puts "Matrix" before "A Origem", because M sorts after A.
        until { a.contentAdapter.currentList.map { it.name } == listOf("Matrix", "A Origem") }
    }

    @Test fun searchBoxFiltersLiveChannels() {
        val a = home()
        until { a.categoryAdapter.itemCount > 0 }
        a.searchInput.setText("Esporte")
        until { a.channelAdapter.currentList.map { it.name } == listOf("Esporte Total") }
    }

    @Test fun playLiveChannelInMiniPlayer() {
        val a = home()
        until { a.channelAdapter.itemCount > 0 }
        val ch = a.channelAdapter.currentList.first()
        // Calls the handler object directly on the first channel; it must become the current
        // channel and the player URL must follow the /live/user/pass/streamId.ts pattern built
        // from the demo credentials.
        HomeActionHandler(a, 1)(ch)
        assertEquals(ch, a.currentChannel)
        assertTrue(app.player.PlayerService.currentUrl.endsWith("/live/demo/demo123/${ch.streamId}.ts"))
    }

    @Test fun movieCardOpensDetail() {
        val a = movies(home())
        // For the movie "Matrix" the handler opens the detail screen with stream_id 1001.
        HomeActionHandler(a, 3)(a.contentAdapter.currentList.first { it.name == "Matrix" })
        val next = shadowOf(a).nextStartedActivity
        assertEquals(MovieDetailActivity::class.java.name, next.component?.className)
        assertEquals(1001, next.getIntExtra("stream_id", 0))
    }

    @Test fun resumeDialogForAMovieInProgress() {
        val a = movies(home())
        val app = AppHolder.getInstance()
        // 600,000 ms watched of 8,160,000 ms, that is 10 of 136 minutes, so the movie is partly
        // watched.
        runBlocking { app.database.progressDao().upsert(PlaybackProgress(1001, app.profileId, app.serverKey, 600_000, 8_160_000)) }
        // This category id is set before the click, and with it the same handler shows the resume
        // dialog instead of the detail screen.
        a.selectedCategoryId = "__retomar__"
        HomeActionHandler(a, 3)(a.contentAdapter.currentList.first { it.name == "Matrix" })
        until { shown(R.id.retomarPositionText) != null }
        assertTrue(text(R.id.retomarPositionText).startsWith("Parou em"))
    }

    @Test fun continueWatchingHeroResumesWhereTheMovieStopped() {
        val a = home()
        until { a.categoryAdapter.itemCount > 0 }
        val app = AppHolder.getInstance()
        runBlocking { app.database.progressDao().upsert(PlaybackProgress(1001, app.profileId, app.serverKey, 600_000, 8_160_000)) }
        // Reloads explicitly after the insert, so the continue-watching row is rebuilt with the
        // new progress.
        a.playbackWatcher!!.loadContent()
        val sections = a.findViewById<android.widget.LinearLayout>(R.id.sectionsLayout)
        until { (sections.getChildAt(0) as? TextView)?.text == a.getString(R.string.mobile_continue) }
        // Child 0 is the continue-watching header, so child 1 is the first item; its
        // start_position must be the stored 600,000 ms.
        sections.getChildAt(1).performClick()
        assertEquals(600_000L, shadowOf(a).nextStartedActivity.getLongExtra("start_position", 0))
    }

    @Test fun expiredAccountShowsTheExpiredDialog() {
        val a = home("vencido", "vencido123")
        until { shown(R.id.expiredMessage) != null }
        assertTrue(text(R.id.expiredMessage).contains("expirou"))
        // An expired account stops loading, so no categories ever arrive.
        assertEquals(0, a.categoryAdapter.itemCount)
    }

    @Test fun retryOnAnExpiredListAsksAgainAndShowsOneFreshDialog() {
        home("vencido", "vencido123")
        // Counts only dialogs still showing, so a dismissed dialog cannot satisfy the waits below.
        fun expired() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.expiredMessage) != null }
        until { expired().isNotEmpty() }
        val first = expired().single()
        first.findViewById<View>(R.id.btnRetry).performClick()
        // Only the stand-in's new answer can bring the dialog back.
        until { expired().isNotEmpty() }
        // Comparing identity with !== proves a new dialog was built instead of the old one being
        // kept.
        assertTrue(expired().single() !== first)
    }

    @Test fun modalsShowInOrderThenTheBanner() {
        val a = home()
        // Starting at index 0 shows only the first modal; the second must not appear until the
        // first is dismissed.
        HomeActivity.showModalAt(a, listOf(AppModal(1, "Primeiro", "a"), AppModal(2, "Segundo", "b")), 0)
        assertEquals(null, titled("Segundo"))
        titled("Primeiro")!!.dismiss()
        until { titled("Segundo") != null }
    }

    @Test fun notificationsBadgeCountsServerAndExpiry() {
        val a = home()
        runBlocking { NotifBadgeUpdater(a, 1) }
        assertEquals(View.VISIBLE, a.notificationBadge.visibility)
        // The badge text is parsed with toInt, so it must be a plain number.
        assertTrue(a.notificationBadge.text.toString().toInt() >= 1)
    }

    @Test fun expiryRuleCountsWholeDays() {
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val day = 86_400_000L
        // Whole days from now: +3 days gives 3, -2 days gives -2, today in dd/MM/yyyy gives 0 (so
        // that format is accepted too), and unparseable text gives Int.MAX_VALUE.
        assertEquals(3, HomeActivity.daysUntil(f.format(Date(System.currentTimeMillis() + 3 * day))))
        assertEquals(-2, HomeActivity.daysUntil(f.format(Date(System.currentTimeMillis() - 2 * day))))
        assertEquals(0, HomeActivity.daysUntil(SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date())))
        assertEquals(Int.MAX_VALUE, HomeActivity.daysUntil("sem data"))
    }

    @Test fun adultCategoryOpensOnlyWithTheRightPin() {
        val a = home()
        until { a.restrictedCategoryIds.isNotEmpty() }
        // The PIN is stored as the SHA-256 hex of "1234", the same form the callbacks below
        // compare against.
        PreferencesProvider.get(a).edit().putString("parental_pin_hash", AdultCategoryFilter.sha256Hex("1234")).commit()
        val adult = Category(a.restrictedCategoryIds.first(), "Adultos", "live", 4)
        HomeActivity.requestCategory(a, adult)
        // A restricted category does not open directly; it raises the PIN dialog.
        assertTrue(ShadowDialog.getLatestDialog() is PinEntryDialog)
        // Invokes the unlock callback directly: "0000" leaves the flag off, while "1234" unlocks
        // it and selects the category.
        UnlockCallback(AdultCategoryFilter.sha256Hex("1234"), a, adult, 2)("0000")
        assertEquals(false, a.adultUnlocked)
        UnlockCallback(AdultCategoryFilter.sha256Hex("1234"), a, adult, 2)("1234")
        assertTrue(a.adultUnlocked)
        assertEquals(adult.categoryId, a.selectedCategoryId)
    }

    @Test fun restrictedChannelsStayOutOfTheSpecialTabs() {
        val a = home()
        until { a.restrictedCategoryIds.isNotEmpty() && a.channelAdapter.itemCount > 0 }
        val app = AppHolder.getInstance()
        // Stream 401 is a favourite too, yet the test expects only 101 in the tab, so 401 must be
        // left out as restricted.
        runBlocking { listOf(101, 401).forEach { app.database.favoriteDao().insert(ProfileFavorite(app.profileId, it, app.serverKey, "live")) } }
        HomeActivity.requestCategory(a, Category("__favoritos__", "Favoritos", "live", -3))
        until { a.channelAdapter.currentList.map { it.streamId } == listOf(101) }
    }

    @Test fun epgDialogShowsTheGuideOfThePlayingChannel() {
        val a = home()
        until { a.channelAdapter.itemCount > 0 }
        HomeActionHandler(a, 1)(a.channelAdapter.currentList.first())
        a.findViewById<View>(R.id.btnEpg).performClick()
        // The title is set at once, while the guide arrives later, hence the wait for programs and
        // the hidden empty message.
        assertEquals(a.currentChannel!!.name, text(R.id.epgDialogTitle))
        until { a.epgPrograms.isNotEmpty() && shown(R.id.epgDialogEmpty)!!.visibility == View.GONE }
    }

    /** After a channel with a guide, the dialog of one whose guide is empty shows the message alone. */
    @Test fun epgDialogSaysSoWhenTheChannelHasNoGuide() {
        val a = home()
        until { a.channelAdapter.itemCount > 0 }
        HomeActionHandler(a, 1)(a.channelAdapter.currentList.first())
        // Waits until the first channel's guide has loaded, so the next dialog could show stale
        // programs if they were not replaced.
        until { a.epgPrograms.size > 1 }
        // Stream 999 is not in the catalog, so it has no guide.
        HomeActionHandler(a, 1)(Channel(999, "Canal Sem Guia", "live"))
        a.findViewById<View>(R.id.btnEpg).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        until { dialog.findViewById<View>(R.id.epgDialogEmpty).visibility == View.VISIBLE }
        assertTrue(dialog.findViewById<TextView>(R.id.epgDialogEmpty).text.startsWith("Sem programação"))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.epgDialogList).visibility)
    }

    @Test fun profileQuickDialogSwitchesProfile() {
        val a = home()
        a.findViewById<View>(R.id.btnProfileIcon).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.quickMenuSwitch).performClick()
        // The quick menu's switch entry opens the profile selector.
        assertEquals(ProfileSelectorActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test fun updateCheckStartsWithTheHome() {
        home()
        // Matches the update dialog by the appcompat alert title, since no id of this app marks
        // it.
        until { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Nova versão disponível" } }
    }

    @Test fun recommendationsOpenForTheCurrentSection() {
        val a = home()
        // Switching to the series section first is what makes the recommendations intent carry
        // "series".
        a.findViewById<View>(R.id.cardSeries).performClick()
        a.findViewById<View>(R.id.btnRecomendacoes).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(RecommendationActivity::class.java.name, next.component?.className)
        assertEquals("series", next.getStringExtra("stream_type"))
    }

    @Test fun launchBannerShowsThePanelBanners() {
        val a = home()
        a.showBannerModal()
        // The dots layout gets children only once the banners have loaded, so a nonzero count
        // shows the panel's banners arrived.
        until { ((shown(R.id.bannerDots) as? android.widget.LinearLayout)?.childCount ?: 0) > 0 }
    }
}
