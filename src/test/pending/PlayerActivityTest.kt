package com.lorvorio.playercore.ui.player

import android.content.Intent
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import app.player.PlayerEventListener
import app.player.PlayerService
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Episode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J10: the player screen hands the right stream to ExoPlayer and runs its ready and end handling. */
@RunWith(RobolectricTestRunner::class)
@Config(application = G3App::class)
class PlayerActivityTest {
    private val base = "http://127.0.0.1:9"

    @After fun tearDown() = PlayerService.release()

    private fun start(vararg extras: Pair<String, Any>): PlayerActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlayerActivity::class.java)
        extras.forEach { (k, v) -> when (v) { is String -> intent.putExtra(k, v); is Int -> intent.putExtra(k, v); is Long -> intent.putExtra(k, v); else -> intent.putParcelableArrayListExtra(k, ArrayList(v as List<Episode>)) } }
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    @Test fun liveChannelPlaysItsStreamUrl() {
        val activity = start("stream_type" to "live", "stream_url" to "$base/live/u/p/7.ts", "channel_name" to "Canal A")
        assertEquals("$base/live/u/p/7.ts", PlayerService.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(PlayerService.isLive)
        assertEquals("Canal A", activity.titleText.text.toString())
    }

    @Test fun movieResumesAtItsStartPositionWhenReady() {
        start("stream_type" to "movie_direct", "play_url" to "$base/movie/u/p/9.mp4", "play_title" to "Filme", "start_position" to 120_000L)
        assertEquals("$base/movie/u/p/9.mp4", PlayerService.currentUrl)
        PlayerEventListener().onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(120_000L, PlayerService.resumePosition)
        assertEquals(120_000L, PlayerService.player!!.currentPosition)
    }

    @Test fun episodeEndPlaysTheNextEpisode() {
        val episodes = listOf(Episode(101, 1, 1, "Piloto", "mp4"), Episode(102, 1, 2, "Segundo", "mkv"))
        val activity = start("stream_type" to "episode_direct", "play_url" to "$base/series/u/p/101.mp4", "server_dns" to base,
            "server_user" to "u", "server_pass" to "p", "episode_list" to episodes, "episode_index" to 0)
        PlayerEventListener().onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals("$base/series/u/p/102.mkv", PlayerService.currentUrl)
        assertEquals(1, activity.episodeIndex)
        assertEquals("T1E2 - Segundo", activity.titleText.text.toString())
    }
}
