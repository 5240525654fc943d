package com.lorvorio.playercore.data.model

/**
 * Only streamId, name and streamType are required. Every other field defaults to null, false or 0.
 */
data class Channel(
    val streamId: Int,
    val name: String,
    val streamType: String,
    val categoryId: String? = null,
    val streamIcon: String? = null,
    val containerExtension: String? = null,
    val rating: String? = null,
    val genre: String? = null,
    val plot: String? = null,
    val year: String? = null,
    val tmdbId: String? = null,
    val favorite: Boolean = false,
    val sortOrder: Int = 0,
    val streamUrl: String? = null
)
