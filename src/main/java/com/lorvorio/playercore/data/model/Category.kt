package com.lorvorio.playercore.data.model

/**
 * One content category. When no sortOrder is given it defaults to 0, so unordered categories tie.
 */
data class Category(
    val categoryId: String,
    val categoryName: String,
    val streamType: String,
    val sortOrder: Int = 0
)
