/*
 * Builds a version 4 database by hand with raw SQLite, including one progress row, then opens it
 * through Room with the app's 4-5, 5-6 and 6-7 migrations. The checks read back the old row, use
 * the series watch state table, which the version 4 schema lacks, and read the final schema
 * version.
 */
package com.lorvorio.playercore.data.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.lorvorio.playercore.data.model.SeriesWatchState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A version 4 database opens at version 7 through the app's migrations and keeps its rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseMigrationTest {
    @Test
    fun migrates4To7() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        // openOrCreateDatabase needs the databases directory to exist, so it is created first.
        val file = ctx.getDatabasePath("v4.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v4 ->
            listOf(
                "CREATE TABLE profiles (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, avatarUrl TEXT NOT NULL, isKids INTEGER NOT NULL, pinHash TEXT, themeColor TEXT NOT NULL, createdAt INTEGER NOT NULL, isPriority INTEGER NOT NULL)",
                "CREATE TABLE profile_favorites (profileId INTEGER NOT NULL, streamId INTEGER NOT NULL, serverKey TEXT NOT NULL, streamType TEXT NOT NULL, PRIMARY KEY(profileId, streamId, serverKey, streamType))",
                "CREATE TABLE progress (streamId INTEGER NOT NULL, profileId INTEGER NOT NULL, serverKey TEXT NOT NULL, position INTEGER NOT NULL, duration INTEGER NOT NULL, lastWatched INTEGER NOT NULL, watchTimeSecs INTEGER NOT NULL, seriesId INTEGER NOT NULL, seasonNumber INTEGER NOT NULL, episodeNumber INTEGER NOT NULL, isCompleted INTEGER NOT NULL, completedAt INTEGER, PRIMARY KEY(streamId, profileId, serverKey))",
                "CREATE TABLE categories (categoryId TEXT NOT NULL, categoryName TEXT NOT NULL, streamType TEXT NOT NULL, sortOrder INTEGER NOT NULL, PRIMARY KEY(categoryId, streamType))",
                "CREATE TABLE channels (streamId INTEGER NOT NULL, name TEXT NOT NULL, streamType TEXT NOT NULL, categoryId TEXT, streamIcon TEXT, containerExtension TEXT, rating TEXT, genre TEXT, plot TEXT, year TEXT, tmdbId TEXT, favorite INTEGER NOT NULL, sortOrder INTEGER NOT NULL, streamUrl TEXT, PRIMARY KEY(streamId, streamType))",
                "CREATE TABLE content_ratings (profileId INTEGER NOT NULL, serverKey TEXT NOT NULL, contentId INTEGER NOT NULL, contentType TEXT NOT NULL, stars INTEGER NOT NULL, updatedAt INTEGER NOT NULL, PRIMARY KEY(profileId, serverKey, contentId, contentType))",
                "CREATE TABLE ai_cache (cacheKey TEXT NOT NULL, content TEXT NOT NULL, createdAt INTEGER NOT NULL, PRIMARY KEY(cacheKey))",
                "INSERT INTO progress VALUES (5, 1, 'k', 60, 100, 1, 0, 0, 0, 0, 0, NULL)"
            ).forEach(v4::execSQL)
            // Stamping version 4 is what makes Room run the three migrations in order when it
            // opens the file.
            v4.version = 4
        }
        // No destructive fallback is set, so Room can open the file only if the migration chain
        // reaches 7; otherwise it throws instead of dropping the data.
        val db = Room.databaseBuilder(ctx, AppDatabase::class.java, "v4.db")
            .addMigrations(AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_6_7)
            .build()
        // The version 4 row was (streamId 5, profile 1, key 'k', position 60, duration 100), so
        // its position must survive as 60.
        val row = db.progressDao().findByStream(5, 1, "k")!!
        assertEquals(60L, row.position)
        // The version 4 progress table had no containerExtension column, so on the migrated row it
        // reads null.
        assertEquals(null, row.containerExtension)
        // The series watch state table exists only through the migrations, so writing and reading
        // it proves they created it.
        db.seriesWatchStateDao().upsert(SeriesWatchState(9, 1, "k", 3, 1))
        assertEquals(1, db.seriesWatchStateDao().findSeriesWatchState(9, 1, "k")?.completedEpisodes)
        // The file must now report schema version 7.
        assertEquals(7, db.openHelper.readableDatabase.version)
        db.close()
    }
}
