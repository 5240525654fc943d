/*
 * Runs one read-only Room query and maps at most its first row, with queryKind picking how. Kind 0
 * returns the first column as a String. Any other kind builds an AiCache from the cacheKey,
 * content and createdAt columns. Both paths open the cursor on DataHolder.store and return null
 * when the result is empty. The cursor is closed and the RoomSQLiteQuery released in a finally
 * block, so each task should be called only once, since the query has been given back to Room
 * after the first call.
 */
package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.AiCache;

import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

public final class AiCacheQueryTask implements Callable {
    /**
     * 0 selects the single-string read, and every other value, negative ones included, selects the
     * AiCache mapping.
     */
    public final int queryKind;
    public final DataHolder database;
    public final RoomSQLiteQuery query;

    public AiCacheQueryTask(DataHolder dataHolder, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.queryKind = i;
        this.database = dataHolder;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor query;
        String string;
        int i = queryKind;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        DataHolder dataHolder = this.database;
        switch (i) {
            case 0:
                query = DBUtil.query((RoomDatabase) dataHolder.store, roomSQLiteQuery, false, null);
                try {
                    // A NULL in column 0 and an empty result both give null, so the caller cannot
                    // tell the two apart.
                    return (query.moveToFirst() && !query.isNull(0)) ? query.getString(0) : null;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            default:
                Cursor query2 = DBUtil.query((RoomDatabase) dataHolder.store, roomSQLiteQuery, false, null);
                try {
                    // Columns are looked up by name, so the order in which the query selects them
                    // does not matter.
                    int columnIndex = CursorUtil.getColumnIndex(query2, "cacheKey");
                    int columnIndex2 = CursorUtil.getColumnIndex(query2, "content");
                    int columnIndex3 = CursorUtil.getColumnIndex(query2, "createdAt");
                    AiCache aiCache = null;
                    if (query2.moveToFirst()) {
                        String string2 = query2.isNull(columnIndex) ? null : query2.getString(columnIndex);
                        if (query2.isNull(columnIndex2)) {
                            string = null;
                        } else {
                            string = query2.getString(columnIndex2);
                        }
                        long j2 = query2.getLong(columnIndex3);
                        aiCache = new AiCache(string2, string, j2);
                    }
                    return aiCache;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
        }
    }
}
