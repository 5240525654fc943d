package app.adapters

/** The three tabs of the history and favourites screens. */
enum class CategoryCount { LIVE, MOVIES, SERIES }
