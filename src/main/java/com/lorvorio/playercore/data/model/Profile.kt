package com.lorvorio.playercore.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room stores one row per profile. Leaving id at 0 lets Room assign the key on insert.
 */
@Entity(tableName = "profiles")
data class Profile(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val avatarUrl: String = "",
    val isKids: Boolean = false,
    val pinHash: String? = null,    // null = sin PIN, String = hash del PIN
    val themeColor: String = "#10b981", // Hex color, see ProfileTheme
    val createdAt: Long = System.currentTimeMillis(),
    val isPriority: Boolean = false
)
