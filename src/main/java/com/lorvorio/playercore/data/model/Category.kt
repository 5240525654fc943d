/*
 * Room entity storing a named category for one stream type.
 */
package com.lorvorio.playercore.data.model

import androidx.room.Entity

/**
 * The composite key allows the same categoryId under different stream types.
 */
@Entity(tableName = "categories", primaryKeys = ["categoryId", "streamType"])
data class Category(
    val categoryId: String,
    val categoryName: String,
    val streamType: String,
    val sortOrder: Int = 0
)
