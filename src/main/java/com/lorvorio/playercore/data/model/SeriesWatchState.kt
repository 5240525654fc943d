/*
 * Room row holding one profile's progress through a series on one server, with completion state
 * and timestamps.
 */
package com.lorvorio.playercore.data.model

import androidx.room.Entity
import androidx.room.Index

/**
 * The key leads with seriesId, so queries filtering only by profileId rely on the separate
 * profileId index.
 */
@Entity(
    tableName = "series_watch_state",
    primaryKeys = ["seriesId", "profileId", "serverKey"],
    indices = [Index(value = ["profileId"], name = "idx_series_watch_state_profile")]
)
data class SeriesWatchState(
    val seriesId: Int,
    val profileId: Int,
    val serverKey: String,
    val totalEpisodes: Int,
    val completedEpisodes: Int, // Cuántos se han visto completos
    val lastWatched: Long = System.currentTimeMillis(),
    val isCompleted: Boolean = false,
    val completedAt: Long? = null // Timestamp cuando se completó
)
