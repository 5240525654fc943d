/*
 * Room entity for one stream entry with descriptive metadata, a favorite flag and an optional
 * stream URL.
 */
package com.lorvorio.playercore.data.model

import androidx.room.Entity
import androidx.room.Index

/**
 * The key is streamId plus streamType, so an id may repeat across types; the streamUrl and
 * streamType index supports lookups by URL.
 */
@Entity(
    tableName = "channels",
    primaryKeys = ["streamId", "streamType"],
    indices = [Index(value = ["streamUrl", "streamType"], name = "idx_channel_data_url_type")]
)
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
