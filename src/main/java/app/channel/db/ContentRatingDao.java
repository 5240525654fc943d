/*
 * Gives coroutine callers read and write access to the content_ratings table. Each method binds
 * its arguments, wraps the work in a Callable from this package, and hands it to
 * CoroutinesRoom.execute with this DAO's database. Reads go through ContentRatingQuery. Writes go
 * through DbWriteTask and ContentRatingUpsert, which reach back into this DAO's fields.
 */
package app.channel.db;

import android.os.CancellationSignal;

import com.lorvorio.playercore.data.model.ContentRating;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;

/**
 * Each query goes to CoroutinesRoom.execute with a fresh CancellationSignal. Only the variant-0
 * delete statement is kept for reuse.
 */
public final class ContentRatingDao {
    /**
     * Shared by every callable built here; the callables read it through the dao reference.
     */
    public final RoomDatabase database;
    public final InsertAdapter insertionAdapter;
    /**
     * Read by ContentRatingUpsert. Its four placeholders bind in this order: profileId, serverKey,
     * contentId, contentType.
     */
    public final ContentRatingDeleteStatement deleteStatement;

    public ContentRatingDao(RoomDatabase localDatabase) {
        this.database = localDatabase;
        this.insertionAdapter = new InsertAdapter(this, localDatabase, 10);
        this.deleteStatement = new ContentRatingDeleteStatement(localDatabase, 0);
        new ContentRatingDeleteStatement(localDatabase, 1);
        new ContentRatingDeleteStatement(localDatabase, 2);
    }

    /**
     * The bind order follows the SQL, not the parameter list: profileId is the third argument but
     * binds to placeholder 1. LIMIT 1 together with kind 1 yields one ContentRating or null.
     */
    public final Object findRating(String serverKey, String contentType, int profileId, int contentId, Continuation<? super ContentRating> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM content_ratings WHERE profileId = ? AND serverKey = ? AND contentId = ? AND contentType = ? LIMIT 1", 4);
        query.bindLong(1, profileId);
        // A null serverKey is bound as NULL. With "serverKey = ?", a comparison against NULL is
        // never true in SQL, so no row matches.
        if (serverKey == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, serverKey);
        }
        query.bindLong(3, contentId);
        query.bindString(4, contentType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ContentRatingQuery(this, query, 1), continuation);
    }

    /**
     * Kind 0 makes ContentRatingQuery return every matching row as a list, which is empty when
     * nothing matches.
     */
    public final Object findRatings(int profileId, String serverKey, String contentType, Continuation<? super List<ContentRating>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM content_ratings WHERE profileId = ? AND serverKey = ? AND contentType = ?", 3);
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
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ContentRatingQuery(this, query, 0), continuation);
    }

    public final Object upsert(ContentRating rating, Continuation<? super Unit> continuation) {
        // The true flag routes the callable to Room's transaction dispatcher. DbWriteTask with
        // code 5 carries this DAO and the rating to the write.
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(5, this, rating), continuation);
    }

    public final Object deleteRating(int profileId, String serverKey, int contentId, String contentType, Continuation<? super Unit> continuation) {
        // Despite the callable's name, ContentRatingUpsert runs the variant-0 delete statement for
        // these four keys.
        return CoroutinesRoom.execute(this.database, true, new ContentRatingUpsert(this, profileId, serverKey, contentId, contentType), continuation);
    }

    /**
     * Delegates to upsert, so both methods take the same DbWriteTask path.
     */
    public final Object upsertRatingImmediately(ContentRating rating, Continuation<? super Unit> continuation) {
        return upsert(rating, continuation);
    }
}
