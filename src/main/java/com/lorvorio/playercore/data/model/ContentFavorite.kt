package com.lorvorio.playercore.data.model

/**
 * A favourite flag for one movie or series of one profile.
 */
data class ContentFavorite(
    val streamId: Int,
    val streamType: String,
    val userId: Int,
    val isFavorite: Boolean
)
