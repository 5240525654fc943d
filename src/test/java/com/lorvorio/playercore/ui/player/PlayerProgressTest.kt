package com.lorvorio.playercore.ui.player

import activation.tasks.PanelStub
import android.content.Intent
import androidx.media3.common.C
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.test.core.app.ApplicationProvider
import app.player.PlayerService
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.PlaybackProgress
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J10: leaving a movie or an episode saves its progress; a movie is done at 90 %, an episode at 95 % or 90 % with 6 min left. */
@RunWith(RobolectricTestRunner::class)
@Config(application = G3App::class)
class PlayerProgressTest {
    /** Takes connections and never answers: the stream the screen asked for stays loading. */
    private val silent = ServerSocket(0)

    @Before fun clear() = runBlocking(Dispatchers.IO) { AppHolder.get().database.clearAllTables() }
    @After fun tearDown() { PlayerService.release(); silent.close() }

    /** Plays [id] as the detail screens start it, [minutes] long, and leaves the screen at [percent]. */
    private fun watch(id: Int, minutes: Long, percent: Long, seriesId: Int = 0): PlaybackProgress {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlayerActivity::class.java)
            .putExtra("stream_type", if (seriesId > 0) "episode_direct" else "movie_direct")
            .putExtra("play_url", "http://127.0.0.1:${silent.localPort}/movie/u/p/$id.mp4")
            .putExtra("track_id", id).putExtra("resume_series_id", seriesId)
        val screen = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        // No video is decoded under Robolectric: media of a known length stands in the player's place.
        val player = PlayerService.player!!
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
        player.setMediaSource(SilenceMediaSource(minutes * 60_000_000L))
        player.prepare()
        PanelStub.idleUntil { player.duration > 0 }
        player.seekTo(minutes * 600 * percent)
        screen.pause()
        val app = AppHolder.getInstance()
        var saved: PlaybackProgress? = null
        PanelStub.idleUntil {
            saved = runBlocking(Dispatchers.IO) { app.database.trackDao().findByStream(id, app.profileId, app.serverKey) }
            saved != null
        }
        return saved!!
    }

    @Test fun pausingSavesProgressWithTheCompletionRules() {
        val movie = watch(1001, 100, 90)
        assertEquals(90 * 60_000.0, movie.position.toDouble(), 2_000.0)
        assertEquals(100 * 60_000L, movie.duration)
        assertTrue(movie.isCompleted)
        // At 90 % an episode with 10 minutes left is still under way; one with 5 minutes left is done.
        assertFalse(watch(7001, 100, 90, seriesId = 5001).isCompleted)
        assertTrue(watch(7002, 50, 90, seriesId = 5001).isCompleted)
        assertTrue(watch(7003, 100, 95, seriesId = 5001).isCompleted)
    }
}
