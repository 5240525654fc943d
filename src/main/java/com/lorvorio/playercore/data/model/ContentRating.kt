package com.lorvorio.playercore.data.model

import androidx.room.Entity

// A rating given by a profile to a piece of content on a given server.
@Entity(tableName = "content_ratings", primaryKeys = ["profileId", "serverKey", "contentId", "contentType"])
data class ContentRating(
    val profileId: Int,
    val serverKey: String,
    val contentId: Int,
    val contentType: String,
    val stars: Int,
    val updatedAt: Long = System.currentTimeMillis()
)
