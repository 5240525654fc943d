/*
 * Stores and reads Category rows in the categories table through Room coroutine calls. Each read
 * acquires a pooled RoomSQLiteQuery, binds its arguments and hands it to a CategoryQuery whose
 * kind picks the row mapping. CoroutinesRoom.execute runs that callable and resumes the
 * continuation with its result. Writes pass inTransaction true and go through DbWriteTask or
 * TransactionTask, which use the statements built once in the constructor.
 */
package app.channel.db;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.lorvorio.playercore.data.model.Category;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;


public final class CategoryDao {
    public final RoomDatabase database;
    public final InsertAdapter observer;
    public final CategoryDeleteStatement insertStatement;
    public final CategoryDeleteStatement deleteStatement;

    public CategoryDao(RoomDatabase database) {
        this.database = database;
        this.observer = new InsertAdapter(this, database, 8);
        // Both statement objects are created once here and reused by later writes; TransactionTask
        // kind 0 acquires deleteStatement, runs it with no bound values and releases it.
        this.insertStatement = new CategoryDeleteStatement(database, 0);
        this.deleteStatement = new CategoryDeleteStatement(database, 1);
    }

    public final Object countByStreamType(String streamType, Continuation<? super Integer> continuation) {
        // CategoryQuery kind 1 reads the single COUNT(*) value as an Integer, so the result is a
        // number such as 12 rather than a list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM categories WHERE streamType = ?", 1);
        acquire.bindString(1, streamType);
        // false marks a read that needs no transaction, and the CancellationSignal lets Room
        // cancel the query when the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new CategoryQuery(this, acquire, 1), continuation);
    }

    public final Object deleteByStreamType(String streamType, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(2, this, streamType), continuation);
    }

    public final Object getAll(Continuation<? super List<Category>> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM categories", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new CategoryQuery(this, acquire, 2), continuation);
    }

    public final Object getSortedByStreamType(String streamType, Continuation<? super List<Category>> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE streamType = ? ORDER BY sortOrder", 1);
        // A null stream type is bound as SQL NULL; since "streamType = NULL" is never true, the
        // result is an empty list, not every row.
        if (streamType == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, streamType);
        }
        // Kind 0 keeps the cursor's order, so rows with sortOrder 1, 2, 3 come back in that order.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new CategoryQuery(this, acquire, 0), continuation);
    }

    public final Object insertCategories(List<Category> categories, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(1, this, categories), continuation);
    }

    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new TransactionTask(0, this), continuation);
    }
}
