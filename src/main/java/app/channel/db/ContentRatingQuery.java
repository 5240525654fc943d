/*
 * Runs one bound content_ratings query for a ContentRatingDao and maps the rows to ContentRating
 * objects. Kind 0 returns every row as a list. Any other kind returns the first row or null. Both
 * branches close the cursor and release the bound query in a finally, so each instance runs its
 * query once.
 */
package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.ContentRating;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ContentRatingQuery implements Callable {
    /**
     * ContentRatingDao passes 0 from findRatings and 1 from findRating.
     */
    public final int kind;
    public final ContentRatingDao dao;
    public final RoomSQLiteQuery statement;

    public ContentRatingQuery(ContentRatingDao contentRatingDao, RoomSQLiteQuery boundQuery, int i) {
        this.kind = i;
        this.dao = contentRatingDao;
        this.statement = boundQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String serverKey;
        String contentType;
        switch (this.kind) {
            case 0: {
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                // No cursor copy is made, and no cancellation signal is passed, even though the
                // DAO hands one to CoroutinesRoom.execute.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // All six columns must be present, or getColumnIndexOrThrow throws before any
                    // row is read.
                    int profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
                    int serverKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverKey");
                    int contentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
                    int starsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stars");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    ArrayList ratings = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // profileId, contentId and stars are read with getInt and updatedAt with
                        // getLong, and none of them gets a null check. Only serverKey and
                        // contentType are tested with isNull.
                        int profileId = cursor.getInt(profileIdIndex);
                        if (cursor.isNull(serverKeyIndex)) {
                            serverKey = null;
                        } else {
                            serverKey = cursor.getString(serverKeyIndex);
                        }
                        int contentId = cursor.getInt(contentIdIndex);
                        if (cursor.isNull(contentTypeIndex)) {
                            contentType = null;
                        } else {
                            contentType = cursor.getString(contentTypeIndex);
                        }
                        // Argument order: profileId, serverKey, contentId, contentType, stars,
                        // updatedAt.
                        ratings.add(new ContentRating(profileId, serverKey, contentId, contentType, cursor.getInt(starsIndex), cursor.getLong(updatedAtIndex)));
                    }
                    // An empty result gives an empty list.
                    return ratings;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            default: {
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
                    int serverKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverKey");
                    int contentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
                    int starsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stars");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    // Only the first row is read, which matches the LIMIT 1 in findRating. No row
                    // gives null.
                    if (cursor.moveToFirst()) {
                        return new ContentRating(cursor.getInt(profileIdIndex), cursor.isNull(serverKeyIndex) ? null : cursor.getString(serverKeyIndex), cursor.getInt(contentIdIndex), cursor.isNull(contentTypeIndex) ? null : cursor.getString(contentTypeIndex), cursor.getInt(starsIndex), cursor.getLong(updatedAtIndex));
                    }
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}
