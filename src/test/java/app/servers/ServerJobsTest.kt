/*
 * Exercises the list screens, server list picking, the server chooser, expiry labels and the
 * server entry flow against a loopback panel HttpServer. The handler reads the panel field on
 * every request, so a test that reassigns it changes what later screens load. serve() points
 * base_url in prefs at that server before each test, and stop() shuts it down afterwards.
 * chooser() builds a chooser activity from ServerChoice items passed as JSON in its intent.
 */
package app.servers

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppHelper
import app.prefs.PreferencesProvider
import com.google.gson.Gson
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.entry.ServerEntryActivity
import com.lorvorio.g3player.ui.lists.ListsActivity
import com.lorvorio.g3player.ui.servers.ServerListActivity
import com.lorvorio.playercore.data.model.ServerChoice
import com.lorvorio.playercore.ui.servers.ServerChooserActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** Lists, server list pick, chooser, entry after the profile, expiry labels, default list. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    private val ctx get() = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val prefs get() = PreferencesProvider.get(ctx)
    private val a = IptvServer("s1", "Lista A", "http://a.test", "u1", "p", "", null, null, 1)
    private val b = IptvServer("s2", "Lista B", "http://b.test", "u2", "p", "", null, null, 1)
    /**
     * Starts as an ok reply holding lists a and b. Tests swap in an erro reply or other lists.
     */
    private var panel = Gson().toJson(mapOf("status" to "ok", "listas" to listOf(a, b)))
    private lateinit var server: HttpServer

    @Before fun serve() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/api_listar_servidores.php") { ex ->
            val body = panel.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Without this, screens would ask the configured panel address instead of this server.
        prefs.edit().putString("base_url", "http://127.0.0.1:${server.address.port}").commit()
    }

    @After fun stop() = server.stop(0)

    /**
     * Runs up to 300 steps of 20 ms looper time plus a 10 ms sleep, then fails with a timeout.
     */
    private fun idleUntil(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timeout")
    }

    private fun chooser(vararg c: ServerChoice) = Robolectric.buildActivity(
        ServerChooserActivity::class.java,
        Intent(ctx, ServerChooserActivity::class.java).putExtra(ServerChooserActivity.EXTRA_SERVERS, Gson().toJson(c))
    ).setup().get()

    @Test fun listsFromPanelAndRefusal() {
        val l = Robolectric.buildActivity(ListsActivity::class.java).setup().get()
        // The ok reply fills the recycler with 2 items. The erro reply leaves no adapter and shows
        // the no-server toast once loading ends.
        idleUntil { l.serverRecycler.adapter?.itemCount == 2 }
        panel = """{"status":"erro","listas":[]}"""
        val r = Robolectric.buildActivity(ListsActivity::class.java).setup().get()
        idleUntil { r.loadingDialog == null }
        assertNull(r.serverRecycler.adapter)
        assertEquals("Nenhum servidor encontrado", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aReloadTheServerRefusesStaysOnTheListsWithItsToast() {
        // This list points at loopback with a wrong password, so reloading its content fails.
        val wrong = IptvServer("s3", "Lista Demo", "http://127.0.0.1", "demo", "errada", "", null, null, 1)
        panel = Gson().toJson(mapOf("status" to "ok", "listas" to listOf(wrong)))
        // The prefs name list a as current. After the failed reload they must still name it, and
        // no last loaded user may be written.
        prefs.edit().putString("server_dns", a.dns).putString("server_user", a.usuario).commit()
        val l = Robolectric.buildActivity(ListsActivity::class.java).setup().get()
        idleUntil { l.serverRecycler.findViewHolderForAdapterPosition(0) != null }
        l.serverRecycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnReloadServer).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Não foi possível baixar o conteúdo da lista. Tente novamente." }
        // A failed reload closes the loading dialog and stays on this screen without starting
        // another.
        assertNull(l.loadingDialog)
        assertFalse(l.isFinishing)
        assertNull(shadowOf(l).nextStartedActivity)
        assertNull(prefs.getString("last_loaded_user", null))
        assertEquals(a.dns to a.usuario, prefs.getString("server_dns", null) to prefs.getString("server_user", null))
    }

    @Test fun serverListPickStoresPrefsAndAsksReload() {
        val s = Robolectric.buildActivity(ServerListActivity::class.java).setup().get()
        idleUntil { s.serverRecycler.findViewHolderForAdapterPosition(1) != null }
        // Picking the second row stores list b's DNS and returns reload_content, so the caller
        // reloads.
        s.serverRecycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("http://b.test", prefs.getString("server_dns", null))
        assertTrue(shadowOf(s).resultIntent.getBooleanExtra("reload_content", false))
    }

    @Test fun chooserReturnsKeyAndSetsDefault() {
        val c = chooser(ServerChoice("k1", "Um", null), ServerChoice("k2", "Dois", null))
        idleUntil { c.recycler.findViewHolderForAdapterPosition(1) != null }
        // The set-default button returns k2 and also saves it as the default for the current
        // profile. Tapping a card returns RESULT_OK with that card's key.
        c.recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnSetDefault).performClick()
        assertEquals("k2", shadowOf(c).resultIntent.getStringExtra(ServerChooserActivity.EXTRA_CHOSEN_KEY))
        assertTrue(AppHelper.isDefaultServer(ctx, ServerChooserActivity.getProfileId(), "k2"))
        val d = chooser(ServerChoice("k1", "Um", null))
        idleUntil { d.recycler.findViewHolderForAdapterPosition(0) != null }
        d.recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.serverCardArea).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(d).resultCode)
        assertEquals("k1", shadowOf(d).resultIntent.getStringExtra(ServerChooserActivity.EXTRA_CHOSEN_KEY))
    }

    @Test fun expiryLabels() {
        val c = chooser(ServerChoice("k1", "Um", null))
        val tv = TextView(c)
        // Expiry texts are built in UTC from offsets of the current time.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        fun label(offsetHours: Long?): String {
            ServerChooserActivity.updateExpiryLabel(c, tv, offsetHours?.let { fmt.format(Date(System.currentTimeMillis() + it * 3_600_000)) })
            return tv.text.toString()
        }
        // null has no date, -30 h is already past and +2 h is today. 74 h is 3 days and 2 hours
        // ahead and is shown as 3 days. 30 days out is shown as a dd/MM/yyyy date.
        assertEquals("Vencimento não informado", label(null))
        assertEquals("Lista vencida", label(-30))
        assertEquals("Vence hoje", label(2))
        assertEquals("Vence em 3 dia(s)", label(74))
        assertTrue(label(24 * 30).matches(Regex("Vence em \\d\\d/\\d\\d/\\d{4}")))
    }

    @Test fun entryAsksWhichListWithoutDefault() {
        // The last loaded list is b, but no default is saved, so the entry screen must ask through
        // the chooser.
        prefs.edit().putString("last_loaded_dns", b.dns).putString("last_loaded_user", b.usuario).commit()
        val e = Robolectric.buildActivity(ServerEntryActivity::class.java).setup().get()
        idleUntil { e.servers.size == 2 }
        // nextStartedActivityForResult holds the chooser request, so its result can be fed back
        // through receiveResult.
        val ask = shadowOf(e).nextStartedActivityForResult
        assertEquals(ServerChooserActivity::class.java.name, ask.intent.component!!.className)
        // Answering with b's key lets entry go on to the home screen.
        shadowOf(e).receiveResult(ask.intent, Activity.RESULT_OK,
            Intent().putExtra(ServerChooserActivity.EXTRA_CHOSEN_KEY, ServerEntryActivity.serverKey(b)))
        idleUntil { e.isFinishing }
        assertEquals("com.lorvorio.g3player.ui.home.HomeActivity", shadowOf(e).nextStartedActivity.component!!.className)
    }

    @Test fun entryUsesProfileDefaultList() {
        prefs.edit().putString("last_loaded_dns", b.dns).putString("last_loaded_user", b.usuario).commit()
        // With b saved as the profile's default, entry skips the chooser and makes b current, so
        // server_user becomes u2.
        AppHelper.saveDefaultServer(ctx, ServerChooserActivity.getProfileId(), ServerEntryActivity.serverKey(b))
        val e = Robolectric.buildActivity(ServerEntryActivity::class.java).setup().get()
        idleUntil { e.isFinishing }
        assertEquals("com.lorvorio.g3player.ui.home.HomeActivity", shadowOf(e).nextStartedActivity.component!!.className)
        assertEquals("u2", prefs.getString("server_user", null))
    }

    @Test fun entryRefusedGoesBackToSplash() {
        // An erro panel reply leaves no lists, and entry goes back to the splash screen.
        panel = """{"status":"erro","listas":[]}"""
        val e = Robolectric.buildActivity(ServerEntryActivity::class.java).setup().get()
        idleUntil { e.isFinishing }
        assertEquals("com.lorvorio.g3player.ui.splash.SplashActivity", shadowOf(e).nextStartedActivity.component!!.className)
    }
}
