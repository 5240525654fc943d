/*
 * Describes one cast member; profilePath is optional and gender defaults to zero.
 */
package com.lorvorio.playercore.data.model

data class CastMember(
    val id: Int,
    val name: String,
    val character: String,
    val profilePath: String? = null,
    val gender: Int = 0
)
