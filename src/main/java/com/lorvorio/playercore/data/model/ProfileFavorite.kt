/*
 * Room row marking one stream as a profile's favorite, keyed on all four columns together.
 */
package com.lorvorio.playercore.data.model

import androidx.room.Entity

@Entity(tableName = "profile_favorites", primaryKeys = ["profileId", "streamId", "serverKey", "streamType"])
data class ProfileFavorite(
    val profileId: Int,
    val streamId: Int,
    val serverKey: String = "",
    val streamType: String
)
