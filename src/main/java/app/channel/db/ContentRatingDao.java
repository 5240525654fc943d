package app.channel.db;

import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;

import app.invalidation.BoundQuery;
import app.invalidation.LocalDatabase;
import coroutines.CoroutineHelpers;
import persistence.InsertAdapter;

/**
 * Each query goes to CoroutineHelpers.execute with a fresh CancellationSignal. Only the variant-0
 * delete statement is kept for reuse.
 */
public final class ContentRatingDao {
    public final LocalDatabase database;
    public final InsertAdapter insertionAdapter;
    public final ContentRatingDeleteStatement deleteStatement;

    public ContentRatingDao(LocalDatabase localDatabase) {
        this.database = localDatabase;
        this.insertionAdapter = new InsertAdapter(this, localDatabase, 10);
        this.deleteStatement = new ContentRatingDeleteStatement(localDatabase, 0);
        new ContentRatingDeleteStatement(localDatabase, 1);
        new ContentRatingDeleteStatement(localDatabase, 2);
    }

    /**
     * The parameter order differs from the SQL. The method takes serverKey and contentType first,
     * but binds profileId, serverKey, contentId, contentType as 1 to 4.
     */
    public final Object findRating(String serverKey, String contentType, int profileId, int contentId, Continuation continuation) {
        // In every query here the leading number equals the count of "?" placeholders (4, 3, 1,
        // 0). Keep the two in step when editing the SQL.
        BoundQuery query = BoundQuery.acquire(4, "SELECT * FROM content_ratings WHERE profileId = ? AND serverKey = ? AND contentId = ? AND contentType = ? LIMIT 1");
        query.bindLong(1, profileId);
        if (serverKey == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, serverKey);
        }
        query.bindLong(3, contentId);
        query.bindString(4, contentType);
        // Kind 1 makes ContentRatingQuery map at most one row, so the result is a ContentRating or
        // null.
        return CoroutineHelpers.execute(this.database, new CancellationSignal(), new ContentRatingQuery(this, query, 1), continuation);
    }

    public final Object findRatings(int profileId, String serverKey, String contentType, Continuation continuation) {
        BoundQuery query = BoundQuery.acquire(3, "SELECT * FROM content_ratings WHERE profileId = ? AND serverKey = ? AND contentType = ?");
        query.bindLong(1, profileId);
        if (serverKey == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, serverKey);
        }
        if (contentType == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, contentType);
        }
        // Kind 0 maps every matching row, so the result is a list, empty when nothing matches.
        return CoroutineHelpers.execute(this.database, new CancellationSignal(), new ContentRatingQuery(this, query, 0), continuation);
    }
}
