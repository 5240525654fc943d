package com.lorvorio.playercore.data.model

import androidx.room.Entity

/**
 * Where a profile stopped in one stream on one server. Episodes carry their series, season and
 * episode numbers; movies keep seriesId 0.
 */
@Entity(tableName = "progress", primaryKeys = ["streamId", "profileId", "serverKey"])
data class PlaybackProgress(
    val streamId: Int,
    val profileId: Int,
    val serverKey: String = "",
    val position: Long = 0,
    val duration: Long = 0,
    val lastWatched: Long = System.currentTimeMillis(),
    val watchTimeSecs: Long = 0,
    val seriesId: Int = 0,
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val containerExtension: String? = null,
    val isCompleted: Boolean = false,
    val completedAt: Long? = null
)
