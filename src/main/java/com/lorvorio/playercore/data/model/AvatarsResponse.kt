/*
 * Wraps a success flag together with a list of AvatarItem entries.
 */
package com.lorvorio.playercore.data.model

data class AvatarsResponse(
    val success: Boolean,
    val avatars: List<AvatarItem>
)
