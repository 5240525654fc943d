package com.lorvorio.playercore.ui.player

import activation.tasks.PanelStub
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.player.PlayerService
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/** Leaving a movie or an episode saves its progress; a movie is done at 90 %, an episode at 95 % or 90 % with 6 min left. */
@RunWith(RobolectricTestRunner::class)
@Config(application = G3App::class)
class PlayerProgressTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    @Before fun clear() = runBlocking(Dispatchers.IO) { AppHolder.get().database.clearAllTables() }
    @After fun tearDown() = PlayerService.release()

    /** Plays the stand-in's [file] (a movie, or an episode of [seriesId]) as the detail screens start it, and leaves the screen at [percent]. */
    private fun watch(file: String, percent: Long, seriesId: Int = 0): PlaybackProgress {
        val id = file.substringAfterLast('/').substringBefore('.').toInt()
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlayerActivity::class.java)
            .putExtra("stream_type", if (seriesId > 0) "episode_direct" else "movie_direct")
            .putExtra("play_url", "http://127.0.0.1/$file")
            .putExtra("track_id", id).putExtra("resume_series_id", seriesId)
        val screen = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val player = PlayerService.player!!
        PanelStub.idleUntil { player.isPlaying }
        player.seekTo(player.duration * percent / 100)
        screen.pause()
        val app = AppHolder.getInstance()
        var saved: PlaybackProgress? = null
        PanelStub.idleUntil {
            saved = runBlocking(Dispatchers.IO) { app.database.progressDao().findByStream(id, app.profileId, app.serverKey) }
            saved != null
        }
        return saved!!
    }

    @Test fun pausingSavesProgressWithTheCompletionRules() {
        val movie = watch("movie/demo/demo123/1001.mp4", 90)
        assertEquals(136 * 54_000.0, movie.position.toDouble(), 2_000.0)
        assertEquals(136 * 60_000L, movie.duration)
        assertTrue(movie.isCompleted)
        // At 90 % a 62-minute episode (6.2 minutes left) is still under way; a 47-minute one (4.7 left) is done.
        assertFalse(watch("series/demo/demo123/5002101.mkv", 90, seriesId = 5002).isCompleted)
        assertTrue(watch("series/demo/demo123/5001101.mp4", 90, seriesId = 5001).isCompleted)
        assertTrue(watch("series/demo/demo123/5002102.mkv", 95, seriesId = 5002).isCompleted)
    }
}
