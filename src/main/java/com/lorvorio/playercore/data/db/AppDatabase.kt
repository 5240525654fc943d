package com.lorvorio.playercore.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.channel.db.CategoryDao
import app.channel.db.ChannelDao
import app.channel.db.ContentRatingDao
import app.channel.db.DataHolder
import app.channel.db.FavoriteDao
import app.channel.db.ProfileDao
import app.channel.db.ProgressDao
import app.channel.db.SeriesWatchStateDao

// ══════════════════════════════════════════════════════════
// BANCO DE DADOS ROOM (SQLITE)
// ══════════════════════════════════════════════════════════
@Database(
    entities = [
        Profile::class,
        Favorite::class,
        Progress::class,
        Category::class,
        Channel::class,
        ContentRating::class,
        // Rastreamento de episódios:
        SeriesWatchState::class,
        SeriesSeasonWatchState::class
    ],
    version = 7,
    exportSchema = false
)
/**
 * Raising version needs a matching Migration in getInstance. Upgrades from versions below 4 have
 * no registered path.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): ProfileDao
    abstract fun settingsDao(): FavoriteDao
    abstract fun trackDao(): ProgressDao
    abstract fun modalDao(): CategoryDao
    abstract fun cacheDao(): DataHolder
    abstract fun notificationDao(): ChannelDao
    abstract fun versionDao(): ContentRatingDao
    abstract fun playlistDao(): SeriesWatchStateDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // ── Room: padrão singleton com double-checked locking ──────────────────
        fun getInstance(context: Context): AppDatabase {
            // Reads without the lock first, so the builder runs only when INSTANCE was null at
            // that read. A downgrade drops every table and its data.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    "lorvorio_local.db"
                )
                .addMigrations(
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7
                )
                .fallbackToDestructiveMigrationOnDowngrade(dropAllTables = true)
                .build()
                INSTANCE = instance
                instance
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get NULL in cached_poster_url, so the entity field has to be
                // nullable.
                db.execSQL("ALTER TABLE channel_progress ADD COLUMN cached_poster_url TEXT")
            }
        }

        // ── Migração v5 → v6 — Rastreamento de episódios ──────────────────────
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            // Column types, nullability and defaults must match the entities exactly, or Room's
            // schema check fails on open. series_watch_state keys on series_id alone, so there is
            // one row per series whatever the profile_id. Seasons key on the (series_id,
            // season_id) pair.
            override fun migrate(db: SupportSQLiteDatabase) {
                // Tabela de estado de série
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS series_watch_state (
                        series_id    TEXT    NOT NULL PRIMARY KEY,
                        profile_id   TEXT    NOT NULL,
                        last_season  INTEGER,
                        last_episode INTEGER,
                        last_played  INTEGER,
                        last_title   TEXT,
                        updated_at   INTEGER NOT NULL DEFAULT 0
                    )
                """.trimIndent())

                // Tabela de estado por temporada
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS series_season_watch_state (
                        series_id       TEXT    NOT NULL,
                        season_id       TEXT    NOT NULL,
                        profile_id      TEXT    NOT NULL,
                        season_num      INTEGER NOT NULL DEFAULT 0,
                        total_eps       INTEGER NOT NULL DEFAULT 0,
                        watched_eps     INTEGER NOT NULL DEFAULT 0,
                        last_played_url TEXT,
                        last_played_title TEXT,
                        updated_at      INTEGER NOT NULL DEFAULT 0,
                        PRIMARY KEY (series_id, season_id)
                    )
                """.trimIndent())

                // Índice para queries por perfil
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_series_watch_state_profile ON series_watch_state(profile_id)"
                )
            }
        }

        // ── Índice composto em channel_data (stream_url, media_type) ──────────────
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            // Serves lookups by stream_url, or by stream_url with media_type. SQLite cannot use it
            // for media_type alone.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_channel_data_url_type ON channel_data(stream_url, media_type)"
                )
            }
        }
    }
}
