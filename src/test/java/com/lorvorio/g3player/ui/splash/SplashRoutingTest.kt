package com.lorvorio.g3player.ui.splash

import activation.tasks.PanelStub
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppHelper
import app.prefs.PreferencesProvider
import app.repository.ContentFetcher
import app.splash.SplashError
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.availability.ListUnavailableActivity
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/**
 * The splash behind the licence check (the panel stand-in refuses every list): the choice of list, the
 * list health over the Xtream stand-in's accounts, and the fallback when the panel can't be reached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = G3App::class)
class SplashRoutingTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    /**
     * A port taken and released at once, so connections to it are refused; it serves as the
     * unreachable panel and list address.
     */
    private val closed = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
    private fun list(name: String, user: String, pass: String, dns: String = "http://127.0.0.1") =
        IptvServer(name, null, dns, user, pass, "", null, null, 1)
    private val demo = list("Lista Demo", "demo", "demo123")
    private val expired = list("Lista Vencida", "vencido", "vencido123")
    private val disabled = list("Lista Bloqueada", "bloqueado", "bloq123")
    /**
     * Same credentials as demo but at the closed address, so reachability is the only difference.
     */
    private val down = list("Lista Fora", "demo", "demo123", closed)
    private val prefs get() = PreferencesProvider.Preferences.get(ApplicationProvider.getApplicationContext())

    /**
     * Clearing first means no catalog cached by an earlier test can make the no-cache case open
     * offline.
     */
    @Before fun clear() = runBlocking(Dispatchers.IO) { AppHolder.get().database.clearAllTables() }

    /** The splash screen; its loader waits 650 ms of looper time, which these checks never advance. */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).create().get()

    @Test fun pickServerTakesTheProfileDefaultThenTheStoredListThenTheFirst() {
        val a = splash()
        val lists = listOf(expired, demo, disabled)
        // With no stored list and no profile default, the first list wins; storing demo's address
        // and login then selects demo, and a profile default built from disabled's address and
        // login overrides both.
        assertEquals(expired, SplashActivity.pickServer(a, lists, prefs))
        prefs.edit().putString("server_dns", demo.dns).putString("server_user", "demo").putString("server_pass", "demo123").commit()
        assertEquals(demo, SplashActivity.pickServer(a, lists, prefs))
        AppHelper.saveDefaultServer(a, G3App.profileManager().currentProfileId(), AppHelper.resolveServerUrl(disabled.dns, null, "bloqueado", "bloq123"))
        assertEquals(disabled, SplashActivity.pickServer(a, lists, prefs))
    }

    @Test fun aWorkingListReplacesTheChosenExpiredOne() = runBlocking {
        // The chosen list is expired, but the working demo list among the candidates is returned
        // instead.
        assertEquals(demo, SplashActivity.checkServers(splash(), listOf(expired, demo), expired).server)
    }

    @Test fun expiredOrDisabledListsAreRefusedAndTheFirstCheckedUnreachableOneMakesItUnavailable() = runBlocking {
        val a = splash()
        val refused = SplashActivity.checkServers(a, listOf(expired, disabled), expired)
        // With no working list there is no server, and the failure is the expired-access error.
        assertNull(refused.server)
        assertEquals(SplashError.ACESSO_EXPIRADO, refused.failure)
        // The other lists are checked before the chosen one, and the first one checked gives the reason.
        val offline = SplashActivity.checkServers(a, listOf(expired, down), expired)
        assertEquals(SplashError.SERVIDOR_INDISPONIVEL, offline.failure)
        assertTrue(offline.reason!!.contains("não está respondendo"))
    }

    /** A stored list (as activation leaves it) and no panel answering: the splash's fallback decides. */
    private fun startWithoutPanel(): Intent {
        // Onboarding is marked accepted so the splash goes straight to its checks, and base_url
        // points at the closed port so the panel cannot answer.
        prefs.edit().putBoolean("onboarding_accepted", true).putString("base_url", closed).putString("server_dns", demo.dns).putString("server_user", "demo")
            .putString("server_pass", "demo123").putString("server_name", demo.servidor).commit()
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // idleUntil advances until the splash has started its next activity; nextStartedActivity
        // then takes that intent.
        PanelStub.idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    @Test fun noConnectionWithACachedCatalogOpensOffline() {
        // Syncs the demo catalog first, and the sync must report more than zero items, so a cached
        // catalog exists.
        assertTrue(runBlocking(Dispatchers.IO) { ContentFetcher.instance.syncServer(demo.dns, "demo", "demo123") } > 0)
        assertEquals(ProfileSelectorActivity::class.java.name, startWithoutPanel().component!!.className)
    }

    @Test fun noConnectionAndNoCacheShowsTheListUnavailable() {
        val next = startWithoutPanel()
        assertEquals(ListUnavailableActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("server_unavailable", false))
        // The default of true means the assertion passes only if the extra is explicitly false.
        assertFalse(next.getBooleanExtra("can_choose_another", true))
        assertEquals("Lista Demo", next.getStringExtra("server_name"))
    }
}
