/*
 * Holds one avatar entry: numeric id, image URL, label and category.
 */
package com.lorvorio.playercore.data.model

data class AvatarItem(
    val id: Int,
    val url: String,
    val label: String,
    val category: String
)
