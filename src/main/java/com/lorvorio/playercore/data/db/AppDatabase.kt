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
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.data.model.ProfileFavorite
import com.lorvorio.playercore.data.model.SeriesWatchState

// ══════════════════════════════════════════════════════════
// BANCO DE DADOS ROOM (SQLITE)
// ══════════════════════════════════════════════════════════
@Database(
    entities = [
        Profile::class,
        ProfileFavorite::class,
        PlaybackProgress::class,
        Category::class,
        Channel::class,
        ContentRating::class,
        // Rastreamento de episódios:
        SeriesWatchState::class,
        AiCache::class
    ],
    version = 7,
    exportSchema = false
)
/**
 * Raising version needs a matching Migration in getInstance. Upgrades from versions below 4 have
 * no registered path.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun profileDao(): ProfileDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun progressDao(): ProgressDao
    abstract fun categoryDao(): CategoryDao
    abstract fun cacheDao(): DataHolder
    abstract fun channelDao(): ChannelDao
    abstract fun contentRatingDao(): ContentRatingDao
    abstract fun seriesWatchStateDao(): SeriesWatchStateDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /** The database file, the same name as AppConfig.dbName. */
        const val DB_NAME = "g3player.db"

        // ── Room: padrão singleton com double-checked locking ──────────────────
        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context, name: String = DB_NAME): AppDatabase {
            // Reads without the lock first and again inside it, so the builder runs only while
            // INSTANCE is still null. A downgrade drops every table and its data.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    name
                )
                .addMigrations(
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7
                )
                .fallbackToDestructiveMigrationOnDowngrade()
                .build()
                INSTANCE = instance
                instance
            }
        }

        internal val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get NULL in containerExtension, so the entity field has to be
                // nullable.
                db.execSQL("ALTER TABLE progress ADD COLUMN containerExtension TEXT")
            }
        }

        // ── Migração v5 → v6 — Rastreamento de episódios ──────────────────────
        internal val MIGRATION_5_6 = object : Migration(5, 6) {
            // Column types, nullability and defaults must match the entities exactly, or Room's
            // schema check fails on open. series_watch_state keys on (seriesId, profileId,
            // serverKey), so each profile on each server has its own row per series.
            override fun migrate(db: SupportSQLiteDatabase) {
                // Tabela de estado de série
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS series_watch_state (
                        seriesId          INTEGER NOT NULL,
                        profileId         INTEGER NOT NULL,
                        serverKey         TEXT    NOT NULL,
                        totalEpisodes     INTEGER NOT NULL,
                        completedEpisodes INTEGER NOT NULL,
                        lastWatched       INTEGER NOT NULL,
                        isCompleted       INTEGER NOT NULL,
                        completedAt       INTEGER,
                        PRIMARY KEY (seriesId, profileId, serverKey)
                    )
                """.trimIndent())

                // Índice para queries por perfil
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_series_watch_state_profile ON series_watch_state(profileId)"
                )
            }
        }

        // ── Índice composto em channels (streamUrl, streamType) ──────────────
        internal val MIGRATION_6_7 = object : Migration(6, 7) {
            // Serves lookups by streamUrl, or by streamUrl with streamType. SQLite cannot use it
            // for streamType alone.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_channel_data_url_type ON channels(streamUrl, streamType)"
                )
            }
        }
    }
}
