/*
 * Robolectric tests for the movie detail screen, run against a stub server that is started once
 * for the whole class. Each test starts from empty database tables. It opens the screen through
 * the open helper for stream 1001 with fixed server credentials, then polls with until, because
 * loads and database writes finish asynchronously. Assertions read the screen's views and fields,
 * or query DAOs keyed by the app's profileId and serverKey. The last test skips the screen's own
 * load and runs MovieDetailLoader directly against the open activity, to check the cache hit and
 * miss paths.
 */
package com.lorvorio.playercore.ui.detail

import activation.tasks.PanelStub.Companion.until
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.detail.MovieDetailLoader
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.data.model.ProfileFavorite
import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StubServer

/** The movie page on the Xtream and TMDB stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MovieDetailActivityTest {
    /**
     * A JUnit class rule, so one StubServer instance serves every test in this class and is torn
     * down after the last one.
     */
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    /**
     * A getter, so every use reads whatever AppHolder currently returns rather than a value
     * captured when the test instance was built.
     */
    private val app get() = AppHolder.get()
    /**
     * Blocks the calling test until the suspend block finishes on Dispatchers.IO, so DAO calls run
     * off the thread the test itself runs on and their results can be asserted directly.
     */
    private fun <T> io(f: suspend () -> T) = runBlocking(Dispatchers.IO) { f() }

    /**
     * Wipes every table before each test, so favourites, ratings, progress and AI cache rows from
     * an earlier test cannot change what the screen shows.
     */
    @Before fun clear() = io { app.database.clearAllTables() }

    private fun open(): MovieDetailActivity {
        // commit() writes synchronously, so the device MAC and key are already stored when the
        // activity reads preferences during setup.
        PreferencesProvider.get(ApplicationProvider.getApplicationContext()).edit()
            .putString("device_mac", "00:11").putString("device_key", "k1").commit()
        // Extras name stream 1001 and the server base, user and password;
        // resumeAndRestartStartThePlayer shows them joined as base/movie/user/pass/1001.mp4.
        val i = Intent(ApplicationProvider.getApplicationContext(), MovieDetailActivity::class.java)
            .putExtra("stream_id", 1001).putExtra("channel_name", "Matrix").putExtra("year", "1999")
            .putExtra("server_dns", "http://127.0.0.1").putExtra("server_user", "demo").putExtra("server_pass", "demo123")
        // setup() drives the activity through create, start, resume and becoming visible before
        // returning it.
        return Robolectric.buildActivity(MovieDetailActivity::class.java, i).setup().get()
    }

    @Test fun loadsVodInfoAndTmdbDetails() {
        val a = open()
        // The loading row goes to GONE once the details load, so the director, plot and cast
        // assertions only run after that.
        until { a.loadingRow.visibility == View.GONE }
        assertEquals("Dir. Lana Wachowski, Lilly Wachowski", a.directorView.text.toString())
        assertEquals("Um hacker descobre que o mundo em que vive é uma simulação.", a.plot)
        assertEquals(2, a.castContainer.childCount)
    }

    @Test fun favouriteAndRatingAreWritten() {
        val a = open()
        a.btnFavorite.performClick()
        // Polls until the favourite row exists for this profile, server, id 1001 and type "movie";
        // the tap alone only starts the write.
        until { io { app.database.favoriteDao().isFavorite(app.profileId, 1001, app.serverKey, "movie") } }
        a.btnUserRating.performClick()
        // Index 3 in the rating dialog's list is expected to store 4 stars, as the next line
        // checks, so list positions count from zero while stars count from one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3)
        until { io { app.database.contentRatingDao().findRating(app.serverKey, "movie", app.profileId, 1001) }?.stars == 4 }
        // A second tap on the same button is expected to remove the favourite again.
        a.btnFavorite.performClick()
        until { !io { app.database.favoriteDao().isFavorite(app.profileId, 1001, app.serverKey, "movie") } }
    }

    /** A series favourite that has the movie's numeric id leaves the movie unmarked: a tap marks it. */
    @Test fun aSeriesFavouriteWithTheSameIdIsNotTheMovies() {
        // Seeds a favourite with the same profile, server and id 1001 but type "series", so only
        // the type column differs from the movie's key.
        io { app.database.favoriteDao().insert(ProfileFavorite(app.profileId, 1001, app.serverKey, "series")) }
        val a = open()
        until { a.loadingRow.visibility == View.GONE }
        a.btnFavorite.performClick()
        until { io { app.database.favoriteDao().isFavorite(app.profileId, 1001, app.serverKey, "movie") } }
        // The movie favourite is added beside the series row, and the series row is left in place.
        assertTrue(io { app.database.favoriteDao().isFavorite(app.profileId, 1001, app.serverKey, "series") })
    }

    @Test fun resumeAndRestartStartThePlayer() {
        // Seeds progress at 600_000 ms (10 minutes) of an 8_160_000 ms (136 minute) movie for
        // stream 1001.
        io { app.database.progressDao().upsert(PlaybackProgress(1001, app.profileId, app.serverKey, 600_000, 8_160_000)) }
        val a = open()
        // Waits for the screen to read the saved position back before the play button is pressed.
        until { a.savedPosition == 600_000L }
        a.btnPlay.performClick()
        // nextStartedActivity removes the intent it returns from the queue, so the read after
        // btnRestart gets the restart intent and not this one.
        val play = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, play.component?.className)
        assertEquals("http://127.0.0.1/movie/demo/demo123/1001.mp4", play.getStringExtra("play_url"))
        // A default of -1 makes a missing extra fail the check rather than read as 0.
        assertEquals(600_000L, play.getLongExtra("start_position", -1))
        a.btnRestart.performClick()
        // Restart sends start_position 0 even though progress at 600_000 is still saved.
        assertEquals(0L, shadowOf(a).nextStartedActivity.getLongExtra("start_position", -1))
    }

    @Test fun aiSynopsisIsCachedAndReadBack() {
        val a = open()
        // The cast to G3App is needed to reach stateStore; the config comes from the same
        // preferences the open helper wrote.
        val config = AiService.configFromPrefs(PreferencesProvider.get(a), (app as com.lorvorio.g3player.G3App).stateStore)
        // Seeds a cached synopsis under key "hit" before the loader runs.
        io { app.database.cacheDao().insertCache(AiCache("hit", "Sinopse em cache")) }
        // runBlocking waits for the loader, so the plot can be asserted straight away.
        runBlocking { MovieDetailLoader(config, app.database, a, "hit", "pt_BR", "Matrix", "1999").run() }
        assertEquals("Sinopse em cache", a.plot)
        // Nothing is cached under "miss", so this run must fetch from the stub's AI endpoint, set
        // the plot and store that text under "miss", which the next two assertions check.
        runBlocking { MovieDetailLoader(config, app.database, a, "miss", "pt_BR", "Matrix", "1999").run() }
        assertEquals("Um hacker descobre que o mundo em que vive é uma simulação.", a.plot)
        assertEquals(a.plot, io { app.database.cacheDao().getCachedContent("miss") })
    }
}
