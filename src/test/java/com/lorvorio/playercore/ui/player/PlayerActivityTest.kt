/*
 * Robolectric tests of the player screen, run against the stub server with G3App as the
 * application. The start helper builds the launch intent from typed extras, as the other screens
 * would, and then PlayerService's shared player is observed. Tests cover live start, resume
 * position, moving to the next episode at the end, and retries on a live stream that keeps
 * failing. Each test releases the service afterwards so the next one begins with no player.
 */
package com.lorvorio.playercore.ui.player

import activation.tasks.PanelStub
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.player.PlayerService
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.Episode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** The player screen, started as the home and the detail pages start it, plays the Xtream stand-in's streams. */
@RunWith(RobolectricTestRunner::class)
@Config(application = G3App::class)
class PlayerActivityTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    private val base = "http://127.0.0.1"
    /**
     * The !! fails the test straight away if the activity did not create a player in
     * PlayerService.
     */
    private val player get() = PlayerService.player!!

    /**
     * PlayerService holds the player outside the activity, so releasing it keeps state from one
     * test out of the next.
     */
    @After fun tearDown() = PlayerService.release()

    private fun start(vararg extras: Pair<String, Any>): PlayerActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlayerActivity::class.java)
        // Extras are written by runtime type: String, Int and Long go in as they are, and any
        // other value is cast to a list of Episode and stored as a parcelable ArrayList.
        extras.forEach { (k, v) -> when (v) { is String -> intent.putExtra(k, v); is Int -> intent.putExtra(k, v); is Long -> intent.putExtra(k, v); else -> intent.putParcelableArrayListExtra(k, ArrayList(v as List<Episode>)) } }
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    private fun live(url: String) = start("stream_type" to "live", "stream_id" to 201, "channel_name" to "Esporte Total", "stream_url" to url)

    @Test fun liveChannelPlaysItsHlsStream() {
        val activity = live("$base/live/demo/demo123/201.m3u8")
        // Playback starts asynchronously, so the test idles until the player reports playing.
        PanelStub.idleUntil { player.isPlaying }
        assertTrue(player.isPlaying && player.isCurrentMediaItemLive)
        assertEquals("Esporte Total", activity.titleText.text.toString())
    }

    @Test fun movieResumesAtItsStartPosition() {
        start("stream_type" to "movie_direct", "play_url" to "$base/movie/demo/demo123/1001.mp4", "play_title" to "Matrix", "start_position" to 120_000L)
        PanelStub.idleUntil { PlayerService.resumePosition == 120_000L }
        assertEquals(120_000L, PlayerService.resumePosition)
        // At or past 120_000 ms, since playback may already have moved on by the time this is
        // read.
        assertTrue(player.currentPosition >= 120_000L)
        // 136 minutes × 60_000 ms = 8_160_000 ms, the length the stub serves for this movie.
        assertEquals(136 * 60_000L, player.duration)
    }

    @Test fun episodeEndPlaysTheNextEpisode() {
        val episodes = listOf(Episode(5001101, 1, 1, "Piloto", "mp4"), Episode(5001102, 1, 2, "Segundo", "mp4"))
        val activity = start("stream_type" to "episode_direct", "play_url" to "$base/series/demo/demo123/5001101.mp4", "server_dns" to base,
            "server_user" to "demo", "server_pass" to "demo123", "episode_list" to episodes, "episode_index" to 0)
        PanelStub.idleUntil { player.isPlaying }
        // Seeking to 2 s before the end lets the episode finish quickly, which should start the
        // next one.
        player.seekTo(player.duration - 2_000)
        PanelStub.idleUntil { PlayerService.currentUrl.endsWith("/5001102.mp4") }
        assertEquals("$base/series/demo/demo123/5001102.mp4", PlayerService.currentUrl)
        // The index moves from 0 to 1, and the title is built from season 1, episode 2 and the
        // name as "T1E2 - Segundo".
        assertEquals(1, activity.episodeIndex)
        assertEquals("T1E2 - Segundo", activity.titleText.text.toString())
    }

    @Test fun expiredLiveTriesTheOtherFormatAndHttpsThenShowsTheMessage() {
        val cm = ApplicationProvider.getApplicationContext<G3App>().getSystemService(ConnectivityManager::class.java)
        // Gives the active network the INTERNET capability, so the failure happens while the
        // device reports that it is online.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        // Starts on a .ts URL for the expired account, which the stub is expected to refuse.
        live("$base/live/vencido/vencido123/201.ts")
        PanelStub.idleUntil { PlayerService.recoveryFailed }
        // The last URL tried switches both the format, .ts to .m3u8, and the scheme, http to
        // https.
        assertEquals("https://127.0.0.1/live/vencido/vencido123/201.m3u8", PlayerService.currentUrl)
        // The service stops after 5 retries and sets recoveryFailed, which the test waits on.
        assertEquals(5, PlayerService.retryCount)
        assertEquals("Não foi possível reproduzir este conteúdo agora. Tente novamente ou escolha outra versão.", ShadowToast.getTextOfLatestToast())
    }
}
