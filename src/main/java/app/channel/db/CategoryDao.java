package app.channel.db;

import android.os.CancellationSignal;

import app.invalidation.RoomDatabase;
import app.invalidation.RoomSQLiteQuery;

import kotlin.coroutines.Continuation;

import coroutines.CoroutineHelpers;

import support.EntityInsertionAdapter;

/**
 * insertStatement and deleteStatement are both CategoryDeleteStatement instances, told apart only
 * by kind 0 and 1. TransactionTask kind 0 runs deleteStatement with nothing bound.
 */
public final class CategoryDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter observer;
    public final CategoryDeleteStatement insertStatement;
    public final CategoryDeleteStatement deleteStatement;

    public CategoryDao(RoomDatabase database) {
        this.database = database;
        this.observer = new EntityInsertionAdapter(this, database, 8);
        this.insertStatement = new CategoryDeleteStatement(database, 0);
        this.deleteStatement = new CategoryDeleteStatement(database, 1);
    }

    public final Object countByStreamType(String streamType, Continuation continuation) {
        // streamType is bound with no null branch, so callers pass a non-null value.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT COUNT(*) FROM categories WHERE streamType = ?");
        acquire.bindString(1, streamType);
        return CoroutineHelpers.executeRead(this.database, new CancellationSignal(), new CategoryQuery(this, acquire, 1), continuation);
    }

    public final Object deleteByStreamType(String streamType, Continuation continuation) {
        return CoroutineHelpers.executeWrite(this.database, new DbWriteTask(2, this, streamType), continuation);
    }

    public final Object getAll(Continuation continuation) {
        // There is no ORDER BY, so row order is whatever SQLite returns.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(0, "SELECT * FROM categories");
        return CoroutineHelpers.executeRead(this.database, new CancellationSignal(), new CategoryQuery(this, acquire, 2), continuation);
    }

    public final Object getSortedByStreamType(String streamType, Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM categories WHERE streamType = ? ORDER BY sortOrder");
        // A null streamType binds NULL, and the query then returns an empty list.
        if (streamType == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, streamType);
        }
        return CoroutineHelpers.executeRead(this.database, new CancellationSignal(), new CategoryQuery(this, acquire, 0), continuation);
    }
}
