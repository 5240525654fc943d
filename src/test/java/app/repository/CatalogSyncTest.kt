/*
 * Runs catalogue sync, EPG loading and account expiry checks against a loopback HttpServer that
 * answers Xtream-style requests from the mutable answers map. Tests change or remove entries in
 * that map between calls, so later requests return other data or fail. Results are read back from
 * the Room database of the configured application, and the server is stopped after each test.
 */
package app.repository

import android.util.Base64
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Catalogue sync from an Xtream server into Room, EPG sources, account expiry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = G3App::class)
class CatalogSyncTest {
    /**
     * Keys are an action name, or action:stream_id for per-stream EPG calls; the handler tries the
     * stream-specific key first.
     */
    private val answers = mutableMapOf(
        "get_live_categories" to """[{"category_id":"1","category_name":"News"},{"category_id":"2","category_name":"Sport"}]""",
        "get_vod_categories" to """[{"category_id":"10","category_name":"Drama"}]""",
        "get_series_categories" to """[{"category_id":"20","category_name":"Kids"}]""",
        "get_live_streams" to """[{"stream_id":1,"name":"A","category_id":"1"},{"stream_id":2,"name":"B","category_id":"1"},{"stream_id":3,"name":"C","category_id":"2"}]""",
        "get_vod_streams" to """[{"stream_id":1,"name":"M1","category_id":"10","container_extension":"mkv"},{"stream_id":5,"name":"M2","category_id":"10"}]""",
        "get_series" to """[{"series_id":1,"name":"S","category_id":"20","cover":"c.jpg"}]""",
        "get_short_epg:1" to """{"epg_listings":[{"title":"${b64("Jornal")}","start_timestamp":"1700000000","stop_timestamp":"1700003600"}]}""",
        "get_short_epg:2" to """{"epg_listings":[]}""",
        "get_simple_data_table:2" to """{"epg_listings":[{"title":"${b64("Futebol")}","start":"2023-11-14 22:13:20","stop":"2023-11-14 23:13:20"}]}""",
        "get_short_epg:3" to """{"epg_listings":[]}""", "get_simple_data_table:3" to """{"epg_listings":[]}""",
    )
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val q = (ex.requestURI.rawQuery ?: "").split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            // The XMLTV path does not use the map. A request with no action is looked up as
            // account, which is how the expiry test's answer is served.
            val body = if (ex.requestURI.path == "/xmltv.php") xmltv() else answers[q["action"] + ":" + q["stream_id"]] ?: answers[q["action"] ?: "account"]
            // An unknown key gets a 500 with no body, which the client sees as a failed fetch.
            if (body == null) { ex.sendResponseHeaders(500, -1); ex.close(); return@createContext }
            val bytes = body.toByteArray(); ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val db get() = AppHolder.application().database

    @After fun tearDown() = server.stop(0)

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)
    private fun xmltv(): String {
        val t = java.text.SimpleDateFormat("yyyyMMddHHmmss Z", java.util.Locale.US).format(java.util.Date())
        // The programme starts at the current time and stops far ahead, so it counts as airing
        // whenever the test runs.
        return """<tv><channel id="c3"><display-name>Canal Tres HD</display-name></channel><programme channel="c3" start="$t" stop="29991231000000 +0000"><title>Filme da noite</title></programme></tv>"""
    }

    @Test fun syncFillsTheDatabaseAndKeepsFavouritesAndCacheOnFailure() = runBlocking {
        // 3 live streams, 2 movies and 1 series give the 6 items synced.
        assertEquals(6, ContentFetcher.instance.syncServer(base, "u", "p"))
        assertEquals(3, db.channelDao().countByType("live"))
        assertEquals(mapOf("1" to 2, "2" to 1), db.channelDao().countByCategory("live").associate { it.categoryId to it.count })
        assertEquals(2, db.categoryDao().countByStreamType("live"))
        assertEquals(listOf("mkv", null), db.channelDao().getByStreamType("movie").map { it.containerExtension })
        assertEquals(1, db.channelDao().countByType("series"))
        // Same server again: favourites survive, a failed VOD fetch keeps the stored movies.
        PreferencesProvider.Preferences.sharedPrefs(AppHolder.application()).edit().putString("server_dns", base).putString("server_user", "u").commit()
        val fav = db.channelDao().findChannel(2, "live")!!.copy(favorite = true)
        db.channelDao().insertChannels(listOf(fav))
        answers.remove("get_vod_streams")
        answers["get_live_streams"] = """[{"stream_id":2,"name":"B2","category_id":"1"}]"""
        // The second sync gives 1 live plus 1 series = 2, because the VOD call now fails. The
        // favourite flag carries over to the renamed stream 2, and the 2 earlier movies are kept.
        assertEquals(2, ContentFetcher.instance.syncServer(base, "u", "p"))
        assertEquals(listOf("B2" to true), db.channelDao().getByStreamType("live").map { it.name to it.favorite })
        assertEquals(2, db.channelDao().countByType("movie"))
        listOf("get_live_streams", "get_series").forEach { answers.remove(it) }
        // With live, VOD and series all failing, the sync reports -1.
        assertEquals(-1, ContentFetcher.instance.syncServer(base, "u", "p"))
    }

    @Test fun epgComesFromShortEpgThenSimpleTableThenXmltv() = runBlocking {
        // Stream 1 is served by the short EPG, with base64 titles and seconds turned into
        // milliseconds. Stream 2's short EPG is empty, so the simple data table is used, and its
        // text times must give the same instants. Stream 3 has neither, so its programme comes
        // from XMLTV by matching the name against the channel's display name.
        assertEquals(listOf(EpgEntry("Jornal", 1700000000000, 1700003600000)), EpgLoadCoroutine(base, "u", "p", 1, 5, "A")().map(::entry))
        assertEquals(listOf(EpgEntry("Futebol", 1700000000000, 1700003600000)), EpgLoadCoroutine(base, "u", "p", 2, 5, "B")().map(::entry))
        assertEquals(listOf("Filme da noite"), EpgLoadCoroutine(base, "u", "p", 3, 5, "Canal Tres")().map { it.title })
    }

    @Test fun expiryWarnsOnlyForPastDatesAndBlockedAccounts() = runBlocking {
        fun account(status: String, exp: String) { answers["account"] = """{"user_info":{"status":"$status","auth":1,"exp_date":"$exp"}}""" }
        // An expiry of 0 and a far-future one give no warning. A long-past expiry and a banned
        // status each give a message.
        account("Active", "0"); assertNull(checkExpiration(base, "u", "p"))
        account("Active", "4102444800"); assertNull(checkExpiration(base, "u", "p"))
        account("Active", "1000000000"); assertTrue(checkExpiration(base, "u", "p")!!.startsWith("Seu acesso expirou em "))
        account("Banned", ""); assertTrue(checkExpiration(base, "u", "p")!!.contains("desativado"))
    }

    data class EpgEntry(val title: String, val start: Long, val end: Long)
    private fun entry(p: com.lorvorio.playercore.data.model.EpgProgram) = EpgEntry(p.title, p.startTime, p.endTime)
}
