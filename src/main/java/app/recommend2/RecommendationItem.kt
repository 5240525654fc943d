package app.recommend2

import com.lorvorio.playercore.data.model.Channel

/**
 * One recommended title and the reason shown under it; a null reason hides the subtitle line.
 */
data class RecommendationItem(
    @JvmField val channel: Channel,
    @JvmField val reason: String? = null
)
