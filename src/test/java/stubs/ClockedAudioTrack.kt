package stubs

import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The audio output the way a device has it (named in robolectric.properties, so tests and drivers get it):
 * a write takes only what fits in the track's buffer, and a playing track plays it out at its sample rate
 * by the (Robolectric) clock. Robolectric's own ShadowAudioTrack takes any amount and counts it as played
 * at once, so ExoPlayer pours all it has loaded into the track while buffering and then stalls: nothing
 * pending in the track, nothing left to read, and a load control that thinks the buffer is full.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var played = 0L
    private var lastMs = 0L

    /** Frames written since the last flush (what the parent counts as played). */
    private fun written() = super.getPlaybackHeadPosition().toLong()

    private fun advance() {
        val now = SystemClock.elapsedRealtime()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played = minOf(written(), played + maxOf(0, now - lastMs) * track.sampleRate / 1000)
        lastMs = now
    }

    private fun room(size: Int): Int {
        advance()
        return minOf(size.toLong(), (track.bufferSizeInFrames - written() + played) * track.format.frameSizeInBytes).coerceAtLeast(0).toInt()
    }

    @Implementation override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean) =
        super.native_write_byte(data, offset, room(size), format, blocking)

    @Implementation override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean) =
        super.native_write_native_bytes(data, position, room(size), format, blocking)

    @Implementation override fun getPlaybackHeadPosition(): Int {
        advance()
        return played.toInt()
    }

    @Implementation protected fun native_start() = advance()

    @Implementation protected fun native_pause() = advance()

    @Implementation protected fun native_stop() = advance()

    @Implementation override fun flush() {
        super.flush()
        played = 0
    }
}
