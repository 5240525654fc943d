package app.home2

import com.lorvorio.playercore.data.model.PlaybackProgress

// Predicates and selectors over PlaybackProgress:
// HAS_SERIES keeps seriesId > 0, NO_SERIES keeps seriesId == 0,
// SERIES_ID_SELECTOR returns seriesId and STREAM_ID_SELECTOR returns streamId.
internal class PlaybackFilter constructor(private val kind: Int) : (PlaybackProgress) -> Any? {
    /**
     * Every kind other than 0 tests seriesId == 0, including the selector kinds.
     */
    fun test(progress: PlaybackProgress): Boolean = when (kind) {
        0 -> progress.seriesId > 0
        else -> progress.seriesId == 0
    }

    /**
     * Kinds 0 and 2 return the Boolean from test, while kinds 1 and 3 return an id.
     */
    override fun invoke(progress: PlaybackProgress): Any = when (kind) {
        0 -> test(progress)
        1 -> progress.seriesId
        2 -> test(progress)
        else -> progress.streamId
    }

    companion object {
        val HAS_SERIES = PlaybackFilter(0)
        val SERIES_ID_SELECTOR = PlaybackFilter(1)
        val NO_SERIES = PlaybackFilter(2)
        val STREAM_ID_SELECTOR = PlaybackFilter(3)
    }
}
