package app.search

/** One row of the search results: a category header or a result. */
abstract class ListItem
