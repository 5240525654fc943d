/*
 * Reads and writes one profile's favourites through Room. Each query is a RoomSQLiteQuery with
 * positional arguments, handed with a ChannelQuery2 of its own kind to CoroutinesRoom.execute,
 * which suspends the caller while Room runs it. Writes take the same path with inTransaction set
 * to true, through helper tasks or the shared delete statements built in the constructor. Every
 * read is filtered by profile id, server key and stream type together, so these three columns tell
 * one favourite row from another.
 */
package app.channel.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvorio.playercore.data.model.Channel;
import com.lorvorio.playercore.data.model.ProfileFavorite;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for profile_favorites. Favourites belong to one profile on one server; the channel rows are
 * read through a join on streamId and streamType.
 */
public final class FavoriteDao {
    public final RoomDatabase database;
    public final InsertAdapter insertionAdapter;
    public final ProfileFavoriteDeleteStatement deleteStatement;
    public final ProfileFavoriteDeleteStatement deleteByProfileStatement;
    public final ProfileFavoriteDeleteStatement deleteByServerStatement;

    public FavoriteDao(RoomDatabase database) {
        this.database = database;
        // Kind 12 makes the adapter write profile_favorites rows with INSERT OR REPLACE, binding
        // profileId, streamId, serverKey and streamType.
        this.insertionAdapter = new InsertAdapter(this, database, 12);
        this.deleteStatement = new ProfileFavoriteDeleteStatement(database, 0);
        this.deleteByProfileStatement = new ProfileFavoriteDeleteStatement(database, 1);
        this.deleteByServerStatement = new ProfileFavoriteDeleteStatement(database, 2);
    }

    /**
     * Binds the three arguments that every per-type query here shares, in the order profile,
     * server, stream type, so the SQL passed in must place its placeholders in that order. A null
     * key or type is bound as NULL, and since `= NULL` is never true in SQL, such a call matches
     * no rows.
     */
    private static RoomSQLiteQuery byType(String sql, int profileId, String serverKey, String streamType) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 3);
        query.bindLong(1, profileId);
        if (serverKey == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, serverKey);
        }
        if (streamType == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, streamType);
        }
        return query;
    }

    public final Object getFavorites(int profileId, String serverKey, String streamType, Continuation<? super List<Channel>> continuation) {
        // The join keeps only favourites whose channel row still exists with the same id and type,
        // so this list can be shorter than countFavorites for the same arguments; rows come sorted
        // by channel name.
        RoomSQLiteQuery query = byType("SELECT c.* FROM channels c INNER JOIN profile_favorites f ON f.streamId = c.streamId AND f.streamType = c.streamType WHERE f.profileId = ? AND f.serverKey = ? AND f.streamType = ? ORDER BY c.name", profileId, serverKey, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery2(this, query, 0), continuation);
    }

    public final Object countFavorites(int profileId, String serverKey, String streamType, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery query = byType("SELECT COUNT(*) FROM profile_favorites WHERE profileId = ? AND serverKey = ? AND streamType = ?", profileId, serverKey, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery2(this, query, 1), continuation);
    }

    public final Object getFavoriteIds(int profileId, String serverKey, String streamType, Continuation<? super List<Integer>> continuation) {
        // Only the stream ids, without their channel rows, so unlike getFavorites a favourite is
        // returned even when no channel row matches it.
        RoomSQLiteQuery query = byType("SELECT streamId FROM profile_favorites WHERE profileId = ? AND serverKey = ? AND streamType = ?", profileId, serverKey, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery2(this, query, 3), continuation);
    }

    public final Object isFavorite(int profileId, int streamId, String serverKey, String streamType, Continuation<? super Boolean> continuation) {
        // EXISTS yields 1 or 0, so exactly one row comes back whether or not the favourite is
        // there.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM profile_favorites WHERE profileId = ? AND streamId = ? AND serverKey = ? AND streamType = ?)", 4);
        query.bindLong(1, profileId);
        query.bindLong(2, streamId);
        if (serverKey == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, serverKey);
        }
        query.bindString(4, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery2(this, query, 2), continuation);
    }

    public final Object insert(ProfileFavorite favorite, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(6, this, favorite), continuation);
    }

    public final Object removeFavorite(int profileId, int streamId, String serverKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new FavoriteDeleteTask(serverKey, profileId, streamId, 0, this), continuation);
    }

    public final Object deleteFavorites(String serverKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(7, this, serverKey), continuation);
    }

    public final Object deleteForProfile(final int profileId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is shared by every call on this DAO; acquire hands out the
                // compiled statement, and release in the outer finally returns it even when the
                // delete throws.
                SupportSQLiteStatement statement = deleteByProfileStatement.acquire();
                statement.bindLong(1, profileId);
                try {
                    // setTransactionSuccessful runs only after the delete returns, so
                    // endTransaction commits on success and rolls back if executeUpdateDelete
                    // throws.
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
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
}
