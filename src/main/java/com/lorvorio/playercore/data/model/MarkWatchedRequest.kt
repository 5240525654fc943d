package com.lorvorio.playercore.data.model

/**
 * Body of the mark-as-watched call: how long was watched, the rating given (null removes it) and
 * whether the item counts as watched.
 */
data class MarkWatchedRequest(
    val userId: Int,
    val streamId: Int,
    val durationWatched: Long = 0,
    val rating: Int? = null,
    val markAsWatched: Boolean = false
)
