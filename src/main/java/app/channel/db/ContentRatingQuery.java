package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.ContentRating;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.invalidation.BoundQuery;
import app.invalidation.LocalDatabase;
import cursors.CursorHelper;
import persistence.ActivityScopes;

/**
 * Runs one bound content_ratings query against the DAO's database. Kind 0 maps every row into a
 * list of ContentRating. Any other kind maps only the first row and yields null when there is
 * none.
 */
public final class ContentRatingQuery implements Callable {
    public final int kind;
    public final ContentRatingDao dao;
    public final BoundQuery statement;

    public ContentRatingQuery(ContentRatingDao contentRatingDao, BoundQuery boundQuery, int i) {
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
                LocalDatabase database = this.dao.database;
                BoundQuery query = this.statement;
                Cursor cursor = ActivityScopes.query(database, query);
                try {
                    // Columns are found by name, so the column order in the SELECT does not
                    // matter. A missing column throws before any row is read.
                    int profileIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "profileId");
                    int serverKeyIndex = CursorHelper.getColumnIndexOrThrow(cursor, "serverKey");
                    int contentIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "contentId");
                    int contentTypeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "contentType");
                    int starsIndex = CursorHelper.getColumnIndexOrThrow(cursor, "stars");
                    int updatedAtIndex = CursorHelper.getColumnIndexOrThrow(cursor, "updatedAt");
                    // Sized from the row count. A query with no matches returns an empty list,
                    // never null.
                    ArrayList ratings = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int profileId = cursor.getInt(profileIdIndex);
                        // Only serverKey and contentType are null-checked. The other four columns
                        // are read directly as numbers.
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
                        ratings.add(new ContentRating(profileId, serverKey, contentId, contentType, cursor.getInt(starsIndex), cursor.getLong(updatedAtIndex)));
                    }
                    return ratings;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            default: {
                LocalDatabase database = this.dao.database;
                BoundQuery query = this.statement;
                Cursor cursor = ActivityScopes.query(database, query);
                try {
                    int profileIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "profileId");
                    int serverKeyIndex = CursorHelper.getColumnIndexOrThrow(cursor, "serverKey");
                    int contentIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "contentId");
                    int contentTypeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "contentType");
                    int starsIndex = CursorHelper.getColumnIndexOrThrow(cursor, "stars");
                    int updatedAtIndex = CursorHelper.getColumnIndexOrThrow(cursor, "updatedAt");
                    // Only the first row is used, matching the LIMIT 1 that
                    // ContentRatingDao.findRating puts on this kind.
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
