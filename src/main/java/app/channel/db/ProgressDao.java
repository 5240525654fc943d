/*
 * Reads and writes playback progress rows keyed by stream, profile and server key. Each read binds
 * its arguments in placeholder order, binding a null server key as SQL NULL so the "=" test
 * matches no rows, and runs a PlaybackProgressQuery whose kind picks a single-row or list mapping.
 * Several lists join channels so only rows whose stream or series is listed there with the right
 * streamType appear, and use series_watch_state to separate finished series from unfinished ones.
 * Writes run with inTransaction true, through DbWriteTask, TransactionTask, shared statements
 * acquired around a transaction, or statements compiled per call.
 */
package app.channel.db;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvorio.playercore.data.model.PlaybackProgress;

import androidx.room.CoroutinesRoom;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SimpleSQLiteQuery;
import kotlin.Unit;
import kotlin.coroutines.Continuation;


public final class ProgressDao {
    public final RoomDatabase database;
    public final InsertAdapter observer;
    /**
     * Built with kind 1; wipe runs it through TransactionTask kind 3 with no bound values.
     */
    public final ProgressStatement upsertStatement;
    /**
     * deleteProfileProgress acquires this statement and binds only the profile id, at index 1.
     */
    public final ProgressStatement deleteByProfileStatement;
    public final ProgressStatement deleteByServerStatement;
    public final ProgressStatement deleteByStreamStatement;
    public final ProgressStatement deleteAllStatement;
    public final ProgressStatement updateSeriesStatement;
    public final ProgressStatement updateMovieStatement;
    public final ProgressStatement updateEpisodeStatement;
    public final ProgressStatement updateProgressStatement;

    public ProgressDao(RoomDatabase database) {
        this.database = database;
        this.observer = new InsertAdapter(this, database, 13);
        this.upsertStatement = new ProgressStatement(database, 1);
        this.deleteByProfileStatement = new ProgressStatement(database, 2);
        this.deleteByServerStatement = new ProgressStatement(database, 3);
        this.deleteByStreamStatement = new ProgressStatement(database, 4);
        this.deleteAllStatement = new ProgressStatement(database, 5);
        this.updateSeriesStatement = new ProgressStatement(database, 6);
        this.updateMovieStatement = new ProgressStatement(database, 7);
        this.updateEpisodeStatement = new ProgressStatement(database, 8);
        this.updateProgressStatement = new ProgressStatement(database, 0);
    }

    public final Object findByStream(int streamId, int profileId, String serverKey, Continuation<? super PlaybackProgress> continuation) {
        // Kind 0 maps at most the single row for this stream, profile and server.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM progress WHERE streamId = ? AND profileId = ? AND serverKey = ?", 3);
        acquire.bindLong(1, streamId);
        acquire.bindLong(2, profileId);
        if (serverKey == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, serverKey);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 0), continuation);
    }

    public final Object getContinueWatching(int profileId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        // position > 0 keeps only rows that have been played, newest lastWatched first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM progress WHERE profileId = ? AND serverKey = ? AND position > 0 ORDER BY lastWatched DESC", 2);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 2), continuation);
    }

    public final Object getCompletedMovies(int profileId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        // A movie counts as completed when its flag is set or at least 90% has played; the CAST to
        // REAL avoids integer division, so position 5400000 of duration 6000000 gives 0.90 and
        // qualifies where integer division would give 0. The duration > 0 guard keeps zero-length
        // rows out of the ratio, and only rows with seriesId 0 whose stream is a 'movie' in
        // channels are returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT p.* FROM progress p INNER JOIN channels c ON c.streamId = p.streamId AND c.streamType = 'movie' WHERE profileId = ? AND serverKey = ? AND seriesId = 0 AND (isCompleted = 1 OR (duration > 0 AND CAST(position AS REAL) / duration >= 0.90)) ORDER BY completedAt DESC, lastWatched DESC", 2);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 10), continuation);
    }

    public final Object getCompletedSeries(int profileId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        // Returns every episode row of series that have a series_watch_state row with isCompleted
        // = 1 for the same profile and server, ordered by when the series was completed and then
        // by lastWatched; position is not checked here.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT p.* FROM progress p\n              INNER JOIN channels c ON c.streamId = p.seriesId AND c.streamType = 'series'\n              INNER JOIN series_watch_state s\n                ON s.seriesId = p.seriesId AND s.profileId = p.profileId AND s.serverKey = p.serverKey\n              WHERE p.profileId = ? AND p.serverKey = ?\n                AND p.seriesId > 0 AND s.isCompleted = 1\n              ORDER BY s.completedAt DESC, p.lastWatched DESC", 2);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 11), continuation);
    }

    public final Object getSeriesEpisodes(int profileId, int seriesId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        // seriesId != 0 makes a seriesId of 0 return nothing; rows come back by season, then
        // episode number.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM progress WHERE profileId = ? AND serverKey = ? AND seriesId = ? AND seriesId != 0 ORDER BY seasonNumber, episodeNumber", 3);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        // The series id is bound third because the placeholders run profileId, serverKey,
        // seriesId, which is not the method's parameter order.
        acquire.bindLong(3, seriesId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 4), continuation);
    }

    public final Object getLatestEpisode(int profileId, int seriesId, String serverKey, Continuation<? super PlaybackProgress> continuation) {
        // Same filter as getSeriesEpisodes but ordered by lastWatched with LIMIT 1, so at most the
        // most recently watched episode is returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM progress WHERE profileId = ? AND serverKey = ? AND seriesId = ? AND seriesId != 0 ORDER BY lastWatched DESC LIMIT 1", 3);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        acquire.bindLong(3, seriesId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 3), continuation);
    }

    public final Object getInProgressMovies(int profileId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        // Lists movies played past position 60000 but below 90% and not flagged complete. With
        // duration 6000000, position 120000 gives 0.02 and is listed, while position 5400000 gives
        // exactly 0.90, fails "< 0.90" and shows in getCompletedMovies instead, so the two movie
        // lists never share a row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT p.* FROM progress p INNER JOIN channels c ON c.streamId = p.streamId AND c.streamType = 'movie'\n              WHERE profileId = ? AND serverKey = ? AND seriesId = 0 AND position > 60000 AND duration > 0\n              AND isCompleted = 0 AND CAST(position AS REAL) / duration < 0.90\n              ORDER BY lastWatched DESC", 2);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 7), continuation);
    }

    public final Object getRecent(int profileId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM progress WHERE profileId = ? AND serverKey = ? ORDER BY lastWatched DESC LIMIT ?", 3);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        // The LIMIT placeholder is always bound to 100, so at most the 100 newest rows are
        // returned.
        acquire.bindLong(3, 100);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 1), continuation);
    }

    public final Object getInProgressSeries(int profileId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        // Returns played episode rows of series listed as 'series' in channels, dropping any
        // series that has a completed series_watch_state row for the same profile and server; once
        // that row exists the series leaves this list and shows in getCompletedSeries.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT p.* FROM progress p INNER JOIN channels c ON c.streamId = p.seriesId AND c.streamType = 'series'\n              WHERE p.profileId = ? AND p.serverKey = ? AND p.seriesId > 0 AND p.position > 0\n                AND NOT EXISTS (\n                    SELECT 1 FROM series_watch_state s\n                    WHERE s.seriesId = p.seriesId AND s.profileId = p.profileId\n                      AND s.serverKey = p.serverKey AND s.isCompleted = 1\n                )\n              ORDER BY p.lastWatched DESC", 2);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 9), continuation);
    }

    public final Object getSeriesProgress(int profileId, String serverKey, Continuation<? super List<PlaybackProgress>> continuation) {
        // Same played-episode filter without the channels join or the completion check, so
        // completed series and series absent from channels are included.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM progress WHERE profileId = ? AND serverKey = ? AND seriesId > 0 AND position > 0 ORDER BY lastWatched DESC", 2);
        acquire.bindLong(1, profileId);
        if (serverKey == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, serverKey);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaybackProgressQuery(this, acquire, 8), continuation);
    }

    public final Object upsert(PlaybackProgress progress, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(8, this, progress), continuation);
    }

    public final Object deleteProgress(String serverKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(9, this, serverKey), continuation);
    }

    public final Object wipe(Continuation<? super Unit> continuation) {
        // TransactionTask kind 3 executes upsertStatement with nothing bound.
        return CoroutinesRoom.execute(this.database, true, new TransactionTask(3, this), continuation);
    }

    public final Object deleteProfileProgress(final int profileId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is acquired and bound before the try and released in the outer
                // finally, so it returns to the shared statement even when the delete throws.
                SupportSQLiteStatement statement = deleteByProfileStatement.acquire();
                statement.bindLong(1, profileId);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // setTransactionSuccessful is reached only after the delete completes; if
                        // the delete throws, endTransaction rolls it back.
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteByProfileStatement.release(statement);
                }
            }
        }, continuation);
    }

    /** History removal of one title: its progress row for this profile and server. */
    public final Object delete(int streamId, int profileId, String serverKey, Continuation<? super Unit> continuation) {
        // SimpleSQLiteQuery.bind binds the boxed ints with bindLong and a null server key as NULL,
        // which under "=" deletes nothing.
        return executeDelete("DELETE FROM progress WHERE streamId = ? AND profileId = ? AND serverKey = ?", new Object[] {streamId, profileId, serverKey}, continuation);
    }

    /** History removal of a series: the progress rows of all its episodes for this profile and server. */
    public final Object deleteSeries(int seriesId, int profileId, String serverKey, Continuation<? super Unit> continuation) {
        return executeDelete("DELETE FROM progress WHERE seriesId = ? AND profileId = ? AND serverKey = ?", new Object[] {seriesId, profileId, serverKey}, continuation);
    }

    /** Runs one DELETE with its values bound as parameters, inside a transaction. */
    private Object executeDelete(final String sql, final Object[] args, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // A new statement is compiled on each call instead of a shared one, so it is
                // closed in the finally; close declares IOException because the statement is
                // Closeable.
                SupportSQLiteStatement statement = database.compileStatement(sql);
                try {
                    SimpleSQLiteQuery.bind(statement, args);
                    statement.executeUpdateDelete();
                    return Unit.INSTANCE;
                } finally {
                    try {
                        statement.close();
                    } catch (IOException ignored) {
                        // the statement is no longer used
                    }
                }
            }
        }, continuation);
    }

    /** Deletes the movie (seriesId = 0) or series (seriesId > 0) progress of one profile and list. */
    public final Object deleteProgressByType(int profileId, String serverKey, String type, Continuation<? super Unit> continuation) {
        // Each side of the outer comparison evaluates to 1 or 0: type "series" gives 1 and deletes
        // rows with seriesId > 0, while any other text gives 0 and deletes rows with seriesId of 0
        // or less. A null type makes the comparison NULL, so nothing is deleted.
        return executeDelete("DELETE FROM progress WHERE profileId = ? AND serverKey = ? AND (seriesId > 0) = (? = 'series')", new Object[] {profileId, serverKey, type}, continuation);
    }
}
