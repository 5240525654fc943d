/*
 * Runs one bound Room query against the database held by a FavoriteDao and turns the cursor into a
 * result whose shape is chosen by kind. call() dispatches on kind: kind 1 reads one nullable
 * Integer, kind 2 reads one nullable Boolean, and kind 0 and every other kind go through
 * getChannels. getChannels maps each row to a Channel for kind 0 and reads the first column as a
 * nullable Integer for any other kind. Every branch closes the cursor and releases the bound query
 * in a finally, so an instance runs its query once.
 */
package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.Channel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ChannelQuery2 implements Callable {
    /**
     * Fixed at construction; both getChannels and call read it, and call handles kinds 1 and 2
     * itself, so getChannels only sees kind 0 or kinds above 2 when reached through call.
     */
    public final int kind;
    public final FavoriteDao dao;
    /**
     * Comes in with all parameters already bound; nothing here binds values. It is released back
     * to Room after the single run.
     */
    public final RoomSQLiteQuery statement;

    public ChannelQuery2(FavoriteDao favoriteDao, RoomSQLiteQuery boundQuery, int i) {
        this.kind = i;
        this.dao = favoriteDao;
        this.statement = boundQuery;
    }

    /**
     * Picks its mapping by kind. Kind 0 builds Channel objects from fourteen named columns. Any
     * other kind collects column 0 of each row into a list.
     */
    public final ArrayList getChannels() {
        String name;
        String streamType;
        String categoryId;
        String streamIcon;
        String containerExtension;
        String rating;
        String genre;
        String plot;
        String year;
        String tmdbId;
        String streamUrl;
        switch (this.kind) {
            case 0: {
                // dao.database is cast to RoomDatabase here, so a value of another type fails with
                // ClassCastException before any query runs.
                RoomDatabase database = (RoomDatabase) this.dao.database;
                RoomSQLiteQuery query = this.statement;
                // The false argument means the cursor is not copied into memory first. The null
                // means no cancellation signal reaches this read.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column indexes are looked up once by name, before the row loop.
                    // getColumnIndexOrThrow throws if any of the fourteen columns is missing from
                    // the result set, so the query must return every Channel column.
                    int streamIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int streamTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamType");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int streamIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamIcon");
                    int containerExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "containerExtension");
                    int ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
                    int plotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plot");
                    int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
                    int tmdbIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tmdbId");
                    int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortOrder");
                    int streamUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamUrl");
                    // The list is presized from the row count. An empty result gives an empty
                    // list, not null.
                    ArrayList channels = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // streamId, favorite and sortOrder are read with getInt and get no isNull
                        // check, unlike the text columns.
                        int streamId = cursor.getInt(streamIdIndex);
                        // Each text column is tested with isNull first, so a SQL NULL becomes a
                        // Java null in the Channel.
                        if (cursor.isNull(nameIndex)) {
                            name = null;
                        } else {
                            name = cursor.getString(nameIndex);
                        }
                        if (cursor.isNull(streamTypeIndex)) {
                            streamType = null;
                        } else {
                            streamType = cursor.getString(streamTypeIndex);
                        }
                        if (cursor.isNull(categoryIdIndex)) {
                            categoryId = null;
                        } else {
                            categoryId = cursor.getString(categoryIdIndex);
                        }
                        if (cursor.isNull(streamIconIndex)) {
                            streamIcon = null;
                        } else {
                            streamIcon = cursor.getString(streamIconIndex);
                        }
                        if (cursor.isNull(containerExtensionIndex)) {
                            containerExtension = null;
                        } else {
                            containerExtension = cursor.getString(containerExtensionIndex);
                        }
                        if (cursor.isNull(ratingIndex)) {
                            rating = null;
                        } else {
                            rating = cursor.getString(ratingIndex);
                        }
                        if (cursor.isNull(genreIndex)) {
                            genre = null;
                        } else {
                            genre = cursor.getString(genreIndex);
                        }
                        if (cursor.isNull(plotIndex)) {
                            plot = null;
                        } else {
                            plot = cursor.getString(plotIndex);
                        }
                        if (cursor.isNull(yearIndex)) {
                            year = null;
                        } else {
                            year = cursor.getString(yearIndex);
                        }
                        if (cursor.isNull(tmdbIdIndex)) {
                            tmdbId = null;
                        } else {
                            tmdbId = cursor.getString(tmdbIdIndex);
                        }
                        // The stored integer counts as true unless it is exactly 0: a value of 0
                        // gives false, while 1 or 2 give true.
                        boolean favorite = true;
                        if (cursor.getInt(favoriteIndex) == 0) {
                            favorite = false;
                        }
                        int sortOrder = cursor.getInt(sortOrderIndex);
                        if (cursor.isNull(streamUrlIndex)) {
                            streamUrl = null;
                        } else {
                            streamUrl = cursor.getString(streamUrlIndex);
                        }
                        // The argument order must match the Channel constructor. Here streamUrl is
                        // passed last, after favorite and sortOrder.
                        channels.add(new Channel(streamId, name, streamType, categoryId, streamIcon, containerExtension, rating, genre, plot, year, tmdbId, favorite, sortOrder, streamUrl));
                    }
                    return channels;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Reads only column 0 of each row, so the query should select a single integer column.
            // For example, rows 7, NULL and 3 produce [7, null, 3].
            default: {
                RoomDatabase database = (RoomDatabase) this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    ArrayList values = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        values.add(cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0)));
                    }
                    return values;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return getChannels();
            // Only the first row is examined. If there are no rows the result is null, and if the
            // first value is NULL the result is also null. A first value of 12 returns Integer 12.
            case 1: {
                RoomDatabase database = (RoomDatabase) this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            return Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Converts the first row's column 0 into a Boolean through an intermediate Integer, so
            // the result has three possible states: null, false or true.
            case 2: {
                RoomDatabase database = (RoomDatabase) this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    Boolean result = null;
                    if (cursor.moveToFirst()) {
                        Integer value;
                        if (cursor.isNull(0)) {
                            value = null;
                        } else {
                            value = Integer.valueOf(cursor.getInt(0));
                        }
                        // The result stays null when there is no row or the value is NULL. A value
                        // of 0 gives FALSE, and any other number, such as 5, gives TRUE.
                        if (value != null) {
                            result = Boolean.valueOf(value.intValue() != 0);
                        }
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Any kind other than 0, 1 or 2 reaches the non-zero branch of getChannels and returns
            // a list of nullable Integers.
            default:
                return getChannels();
        }
    }
}
