package app.recommend2

/**
 * A daily-pick candidate: its stream id, its taste score (genre and category weights) and its
 * parsed rating.
 */
data class ScoredChannel(
    val id: Int,
    val score: Double,
    val rating: Double
)
