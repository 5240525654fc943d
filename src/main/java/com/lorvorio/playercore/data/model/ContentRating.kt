package com.lorvorio.playercore.data.model

// A rating given by a profile to a piece of content on a given server.
data class ContentRating(
    val profileId: Int,
    val serverKey: String,
    val contentId: Int,
    val contentType: String,
    val stars: Int,
    val updatedAt: Long = System.currentTimeMillis()
)
