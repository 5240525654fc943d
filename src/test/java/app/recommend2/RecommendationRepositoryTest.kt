/*
 * Checks the recommendation repository's hourly AI call quota and its cache of pick lists in the
 * shared app database. Before each test the tables are cleared and the two films are inserted, so
 * cached ids can be resolved back to channels. Device prefs are also set there, because ask()
 * builds its AI config from prefs.
 */
package app.recommend2

import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The hourly AI quota and the 12 h cache of pick lists. */
@RunWith(RobolectricTestRunner::class)
class RecommendationRepositoryTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    private val app get() = AppHolder.get()
    private val prefs get() = PreferencesProvider.preferences(app)
    private val repo = RecommendationRepository.instance
    private val films = listOf(Channel(1001, "Matrix", "movie", genre = "Ação", rating = "8.2"),
        Channel(1002, "A Origem", "movie", genre = "Ação", rating = "8.4"))

    @Before fun clear() = runBlocking<Unit>(Dispatchers.IO) {
        app.database.clearAllTables()
        app.database.channelDao().insertChannels(films)
        prefs.edit().putString("device_mac", "00:11").putString("device_key", "k1").commit()
    }

    private fun ask() = runBlocking(Dispatchers.IO) {
        repo.recommendChannels(films, "ação", AiService.configFromPrefs(prefs, (app as G3App).stateStore), false)
    }

    @Test fun quotaSpentFallsBackToTopRated() {
        // A window that has just started holds 39 calls. The next ask still uses the AI, so some
        // reason is set, and the count rises to 40. After that the quota is spent: picks come back
        // without reasons and the count stays at 40.
        prefs.edit().putLong("reco_ai_window_start", System.currentTimeMillis()).putInt("reco_ai_count", 39).commit()
        assertTrue(ask().any { it.reason != null })
        assertEquals(40, prefs.getInt("reco_ai_count", 0))
        assertTrue(ask().all { it.reason == null })
        assertEquals(40, prefs.getInt("reco_ai_count", 0))
    }

    @Test fun cacheHoldsTwelveHours() = runBlocking<Unit>(Dispatchers.IO) {
        var fetched = 0
        val fetch: suspend () -> List<RecommendationItem> = { fetched++; listOf(RecommendationItem(films[0], "Clássico")) }
        // The cached entry is 13 hours old, past the 12 hour limit, so the first load calls fetch
        // and returns 1001 instead of the cached 1002. The second load is served from the fresh
        // cache, so fetch runs only once and its reason is kept.
        app.database.cacheDao().insertCache(AiCache("rec", "[{\"id\":1002}]", System.currentTimeMillis() - 13 * 3600_000L))
        assertEquals(1001, repo.loadCachedRecommendations("rec", "movie", fetch).single().channel.streamId)
        val again = repo.loadCachedRecommendations("rec", "movie", fetch).single()
        assertEquals(1, fetched)
        assertEquals("Clássico", again.reason)
    }
}
