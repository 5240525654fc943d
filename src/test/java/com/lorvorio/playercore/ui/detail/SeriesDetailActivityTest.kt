/*
 * Robolectric tests for the series detail screen, run against the stub server with the database
 * cleared before each test. The open helper launches series 5001 and spins the main looper until
 * the episode loader hides its spinner, failing after 20 seconds. One test checks the seasons row,
 * switches seasons and follows an episode tap into the player intent. The other seeds saved
 * progress first and checks the continue area on the first open.
 */
package com.lorvorio.playercore.ui.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.data.model.PlaybackProgress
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
import stubs.StubServer

/** Seasons and episodes from get_series_info, then into the player with the episode list. */
@RunWith(RobolectricTestRunner::class)
class SeriesDetailActivityTest {
    /**
     * One StubServer is shared by both tests through a JUnit class rule.
     */
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    /**
     * Clears all tables so progress seeded by one test cannot show up in the other.
     */
    @Before fun clear() = runBlocking(Dispatchers.IO) { AppHolder.get().database.clearAllTables() }

    /**
     * Advances the main looper 50 ms and then sleeps 20 ms of real time, so work on other threads
     * can post results back before the next pass.
     */
    private fun idle() { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20) }

    private fun open(): SeriesDetailActivity {
        val i = Intent(ApplicationProvider.getApplicationContext(), SeriesDetailActivity::class.java)
            .putExtra("stream_id", 5001).putExtra("channel_name", "Breaking Bad").putExtra("year", "2008")
            .putExtra("server_dns", "http://127.0.0.1").putExtra("server_user", "demo").putExtra("server_pass", "demo123")
        val a = Robolectric.buildActivity(SeriesDetailActivity::class.java, i).setup().get()
        // A 20-second wall-clock deadline; check throws IllegalStateException once it passes, so a
        // stuck load fails the test instead of hanging it.
        val end = System.currentTimeMillis() + 20_000
        while (a.episodesLoading.visibility != View.GONE) { check(System.currentTimeMillis() < end); idle() }
        return a
    }

    @Test fun seasonsEpisodesAndPlay() {
        val a = open()
        // The stub returns two seasons; the first one is shown on open with 3 episodes.
        assertEquals(2, a.seasonsContainer.childCount)
        assertEquals(3, a.episodeAdapter.itemCount)
        a.seasonsContainer.getChildAt(1).performClick()
        // Several idle passes give the switch to the second season time to refill the adapter with
        // its 2 episodes.
        repeat(3) { idle() }
        assertEquals(2, a.episodeAdapter.itemCount)
        a.episodesRecycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val play = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, play.component?.className)
        // The URL ends in the episode's own id, 5001201, not the series id 5001.
        assertEquals("http://127.0.0.1/series/demo/demo123/5001201.mp4", play.getStringExtra("play_url"))
        // The whole series goes to the player: 3 + 2 = 5 episodes across both seasons.
        assertEquals(5, play.getParcelableArrayListExtra<Episode>("episode_list")!!.size)
        // The index points into that flat list: season 1 fills positions 0 to 2, so the first
        // episode of season 2 is at 3.
        assertEquals(3, play.getIntExtra("episode_index", -1))
    }

    /** The first open already shows saved progress: continue on its episode and season, mark-watched enabled. */
    @Test fun firstOpenShowsSavedProgress() {
        val app = AppHolder.get()
        runBlocking(Dispatchers.IO) {
            // Position 600_000 ms is 10:00 and duration 2_820_000 ms is 47:00, which together with
            // season 2, episode 1 gives the expected "T2E1 · 10:00 / 47:00".
            app.database.progressDao().upsert(PlaybackProgress(5001201, app.profileId, app.serverKey, 600_000, 2_820_000, seriesId = 5001, seasonNumber = 2, episodeNumber = 1))
        }
        val a = open()
        assertEquals("Continuar", a.btnContinue.text.toString())
        assertEquals("T2E1 · 10:00 / 47:00", a.continueText.text.toString())
        assertTrue(a.btnMarkSeriesWatched.isEnabled)
    }
}
