/*
 * Runs one prepared categories query on the thread CoroutinesRoom.execute uses and turns the
 * cursor into a result. The kind given by CategoryDao picks a single Integer for kind 1, or an
 * ArrayList of Category built from four named columns for every other kind. The cursor is closed
 * and the RoomSQLiteQuery released in a finally block, so each instance is meant for one call: a
 * second call would run a query that has already gone back to Room's pool.
 */
package app.channel.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.lorvorio.playercore.data.model.Category;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

public final class CategoryQuery implements Callable {
    /**
     * 1 selects the count result; 0, 2 and any other value share the same list mapping.
     */
    public final int kind;
    public final CategoryDao dao;
    public final RoomSQLiteQuery query;

    public CategoryQuery(CategoryDao categoryDao, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.dao = categoryDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return queryCategories();
            case 1:
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                Cursor activityScopes2 = DBUtil.query(this.dao.database, roomSQLiteQuery, false, null);
                try {
                    Integer num = null;
                    // moveToFirst is false on an empty cursor, and a NULL first column is also
                    // left unread, so the Integer is null only in those two cases.
                    if (activityScopes2.moveToFirst() && !activityScopes2.isNull(0)) {
                        num = Integer.valueOf(activityScopes2.getInt(0));
                    }
                    return num;
                } finally {
                    activityScopes2.close();
                    // Releasing returns the query to Room's shared pool, which is why it happens
                    // only after the value has been read and the cursor closed.
                    roomSQLiteQuery.release();
                }
            default:
                return queryCategories();
        }
    }

    public final ArrayList queryCategories() {
        // Both branches build the same list; kind 0 serves the read sorted by stream type and the
        // default branch serves getAll.
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                Cursor activityScopes = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Column positions are looked up by name once before the loop; a missing
                    // column makes CursorUtil throw IllegalArgumentException before any row is
                    // read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(activityScopes, "categoryId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(activityScopes, "categoryName");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(activityScopes, "streamType");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(activityScopes, "sortOrder");
                    // The list is sized from getCount so it holds every row without growing.
                    ArrayList arrayList = new ArrayList(activityScopes.getCount());
                    while (activityScopes.moveToNext()) {
                        // Each text column becomes null when the stored value is NULL, so a
                        // Category can carry a null id, name or stream type.
                        String string = true != activityScopes.isNull(columnIndexOrThrow) ? activityScopes.getString(columnIndexOrThrow) : null;
                        String string2 = true != activityScopes.isNull(columnIndexOrThrow2) ? activityScopes.getString(columnIndexOrThrow2) : null;
                        String string3 = true != activityScopes.isNull(columnIndexOrThrow3) ? activityScopes.getString(columnIndexOrThrow3) : null;
                        arrayList.add(new Category(string, string2, string3, activityScopes.getInt(columnIndexOrThrow4)));
                    }
                    return arrayList;
                } finally {
                    activityScopes.close();
                    roomSQLiteQuery.release();
                }
            default:
                RoomDatabase roomDatabase2 = this.dao.database;
                RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                Cursor activityScopes2 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(activityScopes2, "categoryId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(activityScopes2, "categoryName");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(activityScopes2, "streamType");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(activityScopes2, "sortOrder");
                    ArrayList arrayList2 = new ArrayList(activityScopes2.getCount());
                    while (activityScopes2.moveToNext()) {
                        String string4 = true != activityScopes2.isNull(columnIndexOrThrow5) ? activityScopes2.getString(columnIndexOrThrow5) : null;
                        String string5 = true != activityScopes2.isNull(columnIndexOrThrow6) ? activityScopes2.getString(columnIndexOrThrow6) : null;
                        String string6 = true != activityScopes2.isNull(columnIndexOrThrow7) ? activityScopes2.getString(columnIndexOrThrow7) : null;
                        arrayList2.add(new Category(string4, string5, string6, activityScopes2.getInt(columnIndexOrThrow8)));
                    }
                    return arrayList2;
                } finally {
                    activityScopes2.close();
                    roomSQLiteQuery2.release();
                }
        }
    }
}
