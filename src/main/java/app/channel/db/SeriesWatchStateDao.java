/*
 * Reads and writes series_watch_state rows, which hold per series, profile and server whether the
 * series is completed. Fields are typed Object, so each use casts them back: the database to
 * RoomDatabase, and the statements to SharedSQLiteStatement in SeriesWatchStateUpdateTask and
 * TransactionTask. Lookups and most writes go through DbWriteTask kinds 10 to 12,
 * profile-and-server deletes through SeriesWatchStateUpdateTask, wipe through TransactionTask's
 * default branch, and single-series deletes compile a statement per call.
 */
package app.channel.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.lorvorio.playercore.data.model.SeriesWatchState;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.io.IOException;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

// DAO for series_watch_state; each field holds one of its statements.
public final class SeriesWatchStateDao {
    /**
     * SeriesWatchStateUpdateTask casts this field to SharedSQLiteStatement, so it must keep
     * holding that kind 1 statement.
     */
    public Object deleteByProfileAndServerStatement;
    public Object deleteByProfileStatement;
    public Object deleteByServerStatement;
    /**
     * TransactionTask's default branch acquires this kind 4 statement, which deletes every row.
     */
    public Object deleteAllStatement;
    public Object deleteSeriesStatement;
    public Object database;
    public Object registrationStatus;

    public SeriesWatchStateDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.registrationStatus = new InsertAdapter(this, roomDatabase, 14);
        // Kinds follow SeriesWatchStateDeleteQuery: 0 one series, 1 profile and server, 2 profile,
        // 3 server, 4 all rows.
        this.deleteSeriesStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 0);
        this.deleteByProfileAndServerStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 1);
        this.deleteByProfileStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 2);
        this.deleteByServerStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 3);
        this.deleteAllStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 4);
    }

    public final Object findSeriesWatchState(int seriesId, int profileId, String serverKey, Continuation<? super SeriesWatchState> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM series_watch_state WHERE seriesId = ? AND profileId = ? AND serverKey = ? LIMIT 1", 3);
        acquire.bindLong(1, seriesId);
        acquire.bindLong(2, profileId);
        if (serverKey == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, serverKey);
        }
        // LIMIT 1 means at most one state comes back for a series, profile and server.
        return CoroutinesRoom.execute((RoomDatabase) this.database, false, new CancellationSignal(), new DbWriteTask(11, this, acquire), continuation);
    }

    public final Object upsert(SeriesWatchState state, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute((RoomDatabase) this.database, true, new DbWriteTask(12, this, state), continuation);
    }

    public final Object deleteWatched(String serverKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute((RoomDatabase) this.database, true, new DbWriteTask(10, this, serverKey), continuation);
    }

    public final Object deleteByProfileAndServer(int profileId, String serverKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute((RoomDatabase) this.database, true, new SeriesWatchStateUpdateTask(this, profileId, serverKey), continuation);
    }

    public final Object wipe(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute((RoomDatabase) this.database, true, new TransactionTask(4, this), continuation);
    }

    /** Drops the watch state of one series for this profile and server. */
    public final Object deleteForSeries(String serverKey, int seriesId, int profileId, Continuation<? super Unit> continuation) {
        // Arguments follow the SQL's placeholder order, seriesId, profileId, serverKey, not the
        // method's parameter order.
        return executeDelete("DELETE FROM series_watch_state WHERE seriesId = ? AND profileId = ? AND serverKey = ?", new Object[] {seriesId, profileId, serverKey}, continuation);
    }

    /** Runs one DELETE with its values bound as parameters, inside a transaction. */
    private Object executeDelete(final String sql, final Object[] args, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute((RoomDatabase) this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ((RoomDatabase) database).compileStatement(sql);
                try {
                    SimpleSQLiteQuery.bind(statement, args);
                    // The return follows the finally, so the statement is closed before the
                    // continuation resumes.
                    statement.executeUpdateDelete();
                } finally {
                    try {
                        statement.close();
                    } catch (IOException ignored) {
                        // the statement is no longer used
                    }
                }
                return Unit.INSTANCE;
            }
        }, continuation);
    }
}
