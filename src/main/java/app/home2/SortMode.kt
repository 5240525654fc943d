package app.home2

/** Order of the poster grid, picked in dialog_sort_filter. */
enum class SortMode { DEFAULT, RATING_DESC, RATING_ASC, YEAR_DESC, YEAR_ASC, NAME_ASC, NAME_DESC }
