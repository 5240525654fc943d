/*
 * Opens the app's SQLite database at schema version 7 through RoomOpenHelper. Its delegate creates
 * eight tables plus Room's master table, drops them for a destructive migration, and checks each
 * live table against the expected columns, primary keys and indices. The invalidation tracker
 * watches the same eight table names, so writes to any of them reach observers, and clearAllTables
 * empties all of them in one transaction. DAO objects are built lazily, once per database
 * instance, and each one holds this database. On every open, mDatabase and the invalidation
 * tracker are set up before any registered callback runs.
 */
package com.lorvorio.playercore.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.channel.db.CategoryDao;
import app.channel.db.ChannelDao;
import app.channel.db.ContentRatingDao;
import app.channel.db.DataHolder;
import app.channel.db.FavoriteDao;
import app.channel.db.ProfileDao;
import app.channel.db.ProgressDao;
import app.channel.db.SeriesWatchStateDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up for AppDatabase: the open helper with the
 * schema of the entities, the identity check, the invalidation tracker and the DAO getters.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is volatile so that a thread taking the unsynchronized fast path in its
     * getter sees a fully constructed object written by another thread; null means that DAO has
     * not been requested yet.
     */
    private volatile ProfileDao _profileDao;
    private volatile FavoriteDao _favoriteDao;
    private volatile ProgressDao _progressDao;
    private volatile CategoryDao _categoryDao;
    private volatile DataHolder _aiCacheDao;
    private volatile ChannelDao _channelDao;
    private volatile ContentRatingDao _contentRatingDao;
    private volatile SeriesWatchStateDao _seriesWatchStateDao;

    /**
     * Called by RoomDatabase while it initialises with the builder's configuration; the returned
     * helper drives the RoomOpenHelper built below for every create, upgrade and open.
     */
    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The delegate declares schema version 7, which RoomOpenHelper compares with the file's
        // stored version to choose between creating, migrating or just opening. Both hash
        // arguments after the delegate equal the hash written into room_master_table below; when
        // an existing file holds a different hash, opening fails the identity check.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Every statement uses IF NOT EXISTS, so createAllTables can run again after
                // dropAllTables without errors; a table that already exists with another shape is
                // left alone and caught later by onValidateSchema. profiles.id is AUTOINCREMENT,
                // so SQLite keeps a sequence and does not reuse the id of a deleted profile.
                db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `isKids` INTEGER NOT NULL, `pinHash` TEXT, `themeColor` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `isPriority` INTEGER NOT NULL)");
                // The four-column primary key lets a stream be a favourite once per profile,
                // server and stream type; inserting the same combination again conflicts instead
                // of adding a duplicate row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `profile_favorites` (`profileId` INTEGER NOT NULL, `streamId` INTEGER NOT NULL, `serverKey` TEXT NOT NULL, `streamType` TEXT NOT NULL, PRIMARY KEY(`profileId`, `streamId`, `serverKey`, `streamType`))");
                // There is one progress row per stream, profile and server. containerExtension and
                // completedAt are the only nullable columns here, so writers must supply every
                // other column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `progress` (`streamId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `serverKey` TEXT NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `watchTimeSecs` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `containerExtension` TEXT, `isCompleted` INTEGER NOT NULL, `completedAt` INTEGER, PRIMARY KEY(`streamId`, `profileId`, `serverKey`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `streamType` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `streamType`))");
                // The key is (streamId, streamType), so one numeric streamId can be stored once
                // under each different streamType value but never twice under the same one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`streamId` INTEGER NOT NULL, `name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `categoryId` TEXT, `streamIcon` TEXT, `containerExtension` TEXT, `rating` TEXT, `genre` TEXT, `plot` TEXT, `year` TEXT, `tmdbId` TEXT, `favorite` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `streamUrl` TEXT, PRIMARY KEY(`streamId`, `streamType`))");
                // A non-unique index lets lookups by streamUrl within a streamType avoid a full
                // table scan, while several rows may still share the same URL and type. Its name
                // and column order must match the expected index in onValidateSchema.
                db.execSQL("CREATE INDEX IF NOT EXISTS `idx_channel_data_url_type` ON `channels` (`streamUrl`, `streamType`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `content_ratings` (`profileId` INTEGER NOT NULL, `serverKey` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `contentType` TEXT NOT NULL, `stars` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `serverKey`, `contentId`, `contentType`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `series_watch_state` (`seriesId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `serverKey` TEXT NOT NULL, `totalEpisodes` INTEGER NOT NULL, `completedEpisodes` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `completedAt` INTEGER, PRIMARY KEY(`seriesId`, `profileId`, `serverKey`))");
                // profileId is the second primary-key column, so the key alone cannot serve a
                // lookup by profileId; this separate index does.
                db.execSQL("CREATE INDEX IF NOT EXISTS `idx_series_watch_state_profile` ON `series_watch_state` (`profileId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ai_cache` (`cacheKey` TEXT NOT NULL, `content` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))");
                // room_master_table holds the schema identity hash that RoomOpenHelper reads back
                // on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps exactly one row, so rewriting the hash
                // never adds a second one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9acc6d493f0bb8396aae3f5a48219079')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Used when an upgrade or downgrade has no migration path and destructive fallback
                // is allowed. Every row in the eight tables is lost, and createAllTables then
                // rebuilds them empty.
                db.execSQL("DROP TABLE IF EXISTS `profiles`");
                db.execSQL("DROP TABLE IF EXISTS `profile_favorites`");
                db.execSQL("DROP TABLE IF EXISTS `progress`");
                db.execSQL("DROP TABLE IF EXISTS `categories`");
                db.execSQL("DROP TABLE IF EXISTS `channels`");
                db.execSQL("DROP TABLE IF EXISTS `content_ratings`");
                db.execSQL("DROP TABLE IF EXISTS `series_watch_state`");
                db.execSQL("DROP TABLE IF EXISTS `ai_cache`");
                // mCallbacks is read once into a local and can be null when no callbacks were
                // registered, hence the null check.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // Callbacks learn of the destructive migration only after all eight drops
                        // have run.
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // Runs only for a newly created file, after createAllTables, so callbacks see the
            // tables already in place.
            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is set first so that the invalidation tracker and the callbacks below
                // work against this open connection.
                mDatabase = db;
                // The tracker is prepared on this connection before user callbacks run, so it is
                // ready by the time they can touch the database.
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Runs before migration statements and removes any of Room's FTS content sync
                // triggers so that migrations do not fire them.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Left empty because the schema has no FTS tables whose sync triggers would need
            // rebuilding after migration.
            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            // Builds the expected TableInfo for each table in turn and compares it with the live
            // table. It returns on the first mismatch, so later tables are not checked. After a
            // migration, a false result makes RoomOpenHelper throw with this message, which shows
            // the expected and the found shape.
            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columns0 = new HashMap<String, TableInfo.Column>(8);
                // The fourth argument is the column's 1-based position in the primary key, and 0
                // means the column is not part of it. id is the single key column, so its position
                // is 1.
                _columns0.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns0.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns0.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns0.put("isKids", new TableInfo.Column("isKids", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // pinHash is the only nullable profiles column; notNull must agree with the live
                // table or the comparison fails.
                _columns0.put("pinHash", new TableInfo.Column("pinHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns0.put("themeColor", new TableInfo.Column("themeColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns0.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns0.put("isPriority", new TableInfo.Column("isPriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys0 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices0 = new HashSet<TableInfo.Index>(0);
                final TableInfo _info0 = new TableInfo("profiles", _columns0, _foreignKeys0, _indices0);
                // TableInfo.read inspects the live file's columns, foreign keys and indices for
                // this one table.
                final TableInfo _existing0 = TableInfo.read(db, "profiles");
                // Equality covers the table name, each column's type affinity, nullability and key
                // position, the foreign keys and the indices. A migration that adds a column with
                // another type or nullability therefore fails here.
                if (!_info0.equals(_existing0)) {
                    // The message names the model class so that a failed migration points at the
                    // entity to compare.
                    return new RoomOpenHelper.ValidationResult(false, "profiles(com.lorvorio.playercore.data.model.Profile).\n Expected:\n" + _info0 + "\n Found:\n" + _existing0);
                }
                final HashMap<String, TableInfo.Column> _columns1 = new HashMap<String, TableInfo.Column>(4);
                // Key positions 1 to 4 follow the PRIMARY KEY clause of profile_favorites, not the
                // order in which the columns are declared.
                _columns1.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns1.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columns1.put("serverKey", new TableInfo.Column("serverKey", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columns1.put("streamType", new TableInfo.Column("streamType", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys1 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices1 = new HashSet<TableInfo.Index>(0);
                final TableInfo _info1 = new TableInfo("profile_favorites", _columns1, _foreignKeys1, _indices1);
                final TableInfo _existing1 = TableInfo.read(db, "profile_favorites");
                if (!_info1.equals(_existing1)) {
                    return new RoomOpenHelper.ValidationResult(false, "profile_favorites(com.lorvorio.playercore.data.model.ProfileFavorite).\n Expected:\n" + _info1 + "\n Found:\n" + _existing1);
                }
                final HashMap<String, TableInfo.Column> _columns2 = new HashMap<String, TableInfo.Column>(13);
                // progress is keyed as (streamId, profileId, serverKey), so streamId gets 1 and
                // profileId gets 2. Changing these positions without a migration makes existing
                // files fail this check.
                _columns2.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("serverKey", new TableInfo.Column("serverKey", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("lastWatched", new TableInfo.Column("lastWatched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("watchTimeSecs", new TableInfo.Column("watchTimeSecs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("seasonNumber", new TableInfo.Column("seasonNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("episodeNumber", new TableInfo.Column("episodeNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("containerExtension", new TableInfo.Column("containerExtension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns2.put("completedAt", new TableInfo.Column("completedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys2 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices2 = new HashSet<TableInfo.Index>(0);
                final TableInfo _info2 = new TableInfo("progress", _columns2, _foreignKeys2, _indices2);
                final TableInfo _existing2 = TableInfo.read(db, "progress");
                if (!_info2.equals(_existing2)) {
                    return new RoomOpenHelper.ValidationResult(false, "progress(com.lorvorio.playercore.data.model.PlaybackProgress).\n Expected:\n" + _info2 + "\n Found:\n" + _existing2);
                }
                final HashMap<String, TableInfo.Column> _columns3 = new HashMap<String, TableInfo.Column>(4);
                _columns3.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns3.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // streamType is declared third in categories but is the second column of PRIMARY
                // KEY(categoryId, streamType), so its position is 2.
                _columns3.put("streamType", new TableInfo.Column("streamType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columns3.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys3 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices3 = new HashSet<TableInfo.Index>(0);
                final TableInfo _info3 = new TableInfo("categories", _columns3, _foreignKeys3, _indices3);
                final TableInfo _existing3 = TableInfo.read(db, "categories");
                if (!_info3.equals(_existing3)) {
                    return new RoomOpenHelper.ValidationResult(false, "categories(com.lorvorio.playercore.data.model.Category).\n Expected:\n" + _info3 + "\n Found:\n" + _existing3);
                }
                final HashMap<String, TableInfo.Column> _columns4 = new HashMap<String, TableInfo.Column>(14);
                _columns4.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // In channels, too, streamType takes key position 2 from PRIMARY KEY(streamId,
                // streamType), although it is the third declared column.
                _columns4.put("streamType", new TableInfo.Column("streamType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("streamIcon", new TableInfo.Column("streamIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("containerExtension", new TableInfo.Column("containerExtension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("plot", new TableInfo.Column("plot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("tmdbId", new TableInfo.Column("tmdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns4.put("streamUrl", new TableInfo.Column("streamUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys4 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices4 = new HashSet<TableInfo.Index>(1);
                // The expected index must match the one created in createAllTables exactly: same
                // name, not unique, streamUrl then streamType, both ascending.
                _indices4.add(new TableInfo.Index("idx_channel_data_url_type", false, Arrays.asList("streamUrl", "streamType"), Arrays.asList("ASC", "ASC")));
                final TableInfo _info4 = new TableInfo("channels", _columns4, _foreignKeys4, _indices4);
                final TableInfo _existing4 = TableInfo.read(db, "channels");
                if (!_info4.equals(_existing4)) {
                    return new RoomOpenHelper.ValidationResult(false, "channels(com.lorvorio.playercore.data.model.Channel).\n Expected:\n" + _info4 + "\n Found:\n" + _existing4);
                }
                final HashMap<String, TableInfo.Column> _columns5 = new HashMap<String, TableInfo.Column>(6);
                _columns5.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns5.put("serverKey", new TableInfo.Column("serverKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columns5.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columns5.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
                _columns5.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns5.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys5 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices5 = new HashSet<TableInfo.Index>(0);
                final TableInfo _info5 = new TableInfo("content_ratings", _columns5, _foreignKeys5, _indices5);
                final TableInfo _existing5 = TableInfo.read(db, "content_ratings");
                if (!_info5.equals(_existing5)) {
                    return new RoomOpenHelper.ValidationResult(false, "content_ratings(com.lorvorio.playercore.data.model.ContentRating).\n Expected:\n" + _info5 + "\n Found:\n" + _existing5);
                }
                final HashMap<String, TableInfo.Column> _columns6 = new HashMap<String, TableInfo.Column>(8);
                _columns6.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns6.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columns6.put("serverKey", new TableInfo.Column("serverKey", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columns6.put("totalEpisodes", new TableInfo.Column("totalEpisodes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns6.put("completedEpisodes", new TableInfo.Column("completedEpisodes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns6.put("lastWatched", new TableInfo.Column("lastWatched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns6.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns6.put("completedAt", new TableInfo.Column("completedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys6 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices6 = new HashSet<TableInfo.Index>(1);
                // The profileId index of series_watch_state is part of the expected shape as well,
                // so dropping or renaming it in a migration fails validation.
                _indices6.add(new TableInfo.Index("idx_series_watch_state_profile", false, Arrays.asList("profileId"), Arrays.asList("ASC")));
                final TableInfo _info6 = new TableInfo("series_watch_state", _columns6, _foreignKeys6, _indices6);
                final TableInfo _existing6 = TableInfo.read(db, "series_watch_state");
                if (!_info6.equals(_existing6)) {
                    return new RoomOpenHelper.ValidationResult(false, "series_watch_state(com.lorvorio.playercore.data.model.SeriesWatchState).\n Expected:\n" + _info6 + "\n Found:\n" + _existing6);
                }
                final HashMap<String, TableInfo.Column> _columns7 = new HashMap<String, TableInfo.Column>(3);
                _columns7.put("cacheKey", new TableInfo.Column("cacheKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns7.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns7.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys7 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices7 = new HashSet<TableInfo.Index>(0);
                final TableInfo _info7 = new TableInfo("ai_cache", _columns7, _foreignKeys7, _indices7);
                final TableInfo _existing7 = TableInfo.read(db, "ai_cache");
                if (!_info7.equals(_existing7)) {
                    return new RoomOpenHelper.ValidationResult(false, "ai_cache(com.lorvorio.playercore.data.model.AiCache).\n Expected:\n" + _info7 + "\n Found:\n" + _existing7);
                }
                // Reached only when all eight tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9acc6d493f0bb8396aae3f5a48219079", "9acc6d493f0bb8396aae3f5a48219079");
        // The helper gets the builder's context and database name, and a null name opens an
        // in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The helper factory chosen on the builder creates the actual helper, which calls back
        // into the RoomOpenHelper above.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only the eight
        // base tables are observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These must be the exact table names; a table left out of this list would change without
        // notifying observers registered with the tracker.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profiles", "profile_favorites", "progress", "categories", "channels", "content_ratings", "series_watch_state", "ai_cache");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The eight DELETEs share one transaction, so a failure part way through leaves every
            // table as it was. No foreign keys are declared, so the order of the deletes does not
            // matter.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `profiles`");
            _db.execSQL("DELETE FROM `profile_favorites`");
            _db.execSQL("DELETE FROM `progress`");
            _db.execSQL("DELETE FROM `categories`");
            _db.execSQL("DELETE FROM `channels`");
            _db.execSQL("DELETE FROM `content_ratings`");
            _db.execSQL("DELETE FROM `series_watch_state`");
            _db.execSQL("DELETE FROM `ai_cache`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back if setTransactionSuccessful was not reached. The
            // checkpoint and VACUUM below run even after a failed delete, because they sit in this
            // finally block.
            super.endTransaction();
            // A FULL WAL checkpoint copies committed changes from the write-ahead log into the
            // main file; the returned cursor is closed at once because its row is not used.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When the caller already had an outer
            // transaction open, ending the nested one above leaves the connection still in a
            // transaction, so the vacuum is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return new HashMap<Class<?>, List<Class<?>>>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    /**
     * With no auto-migrations, moving an older file to version 7 depends on migrations added to
     * the builder or on destructive fallback through dropAllTables.
     */
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    /**
     * Uses double-checked creation. The first read avoids locking once the DAO exists, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances, so every later call returns the same object.
     */
    @Override
    public ProfileDao profileDao() {
        if (_profileDao != null) {
            return _profileDao;
        } else {
            // Locks on the database object itself, the same lock that each DAO getter here takes.
            synchronized (this) {
                if (_profileDao == null) {
                    _profileDao = new ProfileDao(this);
                }
                return _profileDao;
            }
        }
    }

    @Override
    public FavoriteDao favoriteDao() {
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
            synchronized (this) {
                if (_favoriteDao == null) {
                    _favoriteDao = new FavoriteDao(this);
                }
                return _favoriteDao;
            }
        }
    }

    @Override
    public ProgressDao progressDao() {
        if (_progressDao != null) {
            return _progressDao;
        } else {
            synchronized (this) {
                if (_progressDao == null) {
                    _progressDao = new ProgressDao(this);
                }
                return _progressDao;
            }
        }
    }

    @Override
    public CategoryDao categoryDao() {
        if (_categoryDao != null) {
            return _categoryDao;
        } else {
            synchronized (this) {
                if (_categoryDao == null) {
                    _categoryDao = new CategoryDao(this);
                }
                return _categoryDao;
            }
        }
    }

    /**
     * The cache DAO is a DataHolder built with this database and kept in _aiCacheDao, created once
     * in the same way as profileDao.
     */
    @Override
    public DataHolder cacheDao() {
        if (_aiCacheDao != null) {
            return _aiCacheDao;
        } else {
            synchronized (this) {
                if (_aiCacheDao == null) {
                    _aiCacheDao = new DataHolder((RoomDatabase) this);
                }
                return _aiCacheDao;
            }
        }
    }

    @Override
    public ChannelDao channelDao() {
        if (_channelDao != null) {
            return _channelDao;
        } else {
            synchronized (this) {
                if (_channelDao == null) {
                    _channelDao = new ChannelDao(this);
                }
                return _channelDao;
            }
        }
    }

    @Override
    public ContentRatingDao contentRatingDao() {
        if (_contentRatingDao != null) {
            return _contentRatingDao;
        } else {
            synchronized (this) {
                if (_contentRatingDao == null) {
                    _contentRatingDao = new ContentRatingDao(this);
                }
                return _contentRatingDao;
            }
        }
    }

    /**
     * Like the other getters, this returns one shared SeriesWatchStateDao per database instance,
     * created on the first call by whichever thread gets the lock first.
     */
    @Override
    public SeriesWatchStateDao seriesWatchStateDao() {
        if (_seriesWatchStateDao != null) {
            return _seriesWatchStateDao;
        } else {
            synchronized (this) {
                if (_seriesWatchStateDao == null) {
                    _seriesWatchStateDao = new SeriesWatchStateDao(this);
                }
                return _seriesWatchStateDao;
            }
        }
    }

}
