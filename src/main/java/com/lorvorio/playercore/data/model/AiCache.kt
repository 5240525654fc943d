package com.lorvorio.playercore.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entidades (Tabelas do Banco de Dados SQLite local)
 */

@Entity(tableName = "ai_cache")
data class AiCache(
    @PrimaryKey val cacheKey: String,
    val content: String,
    val createdAt: Long = System.currentTimeMillis()
)
