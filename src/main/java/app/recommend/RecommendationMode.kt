package app.recommend

/** The three sections of the recommendation screen. */
enum class RecommendationMode { MODES, GENRES, RESULTS }
