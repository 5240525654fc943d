/*
 * Deletes the content_ratings row for one profile, server key, content id and content type. It
 * uses the DAO's shared variant-0 delete statement inside a transaction and returns Unit.
 */
package app.channel.db;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContentRatingUpsert implements Callable {
    public final ContentRatingDao dao;
    public final int profileId;
    public final String serverKey;
    public final int contentId;
    public final String contentType;

    public ContentRatingUpsert(ContentRatingDao contentRatingDao, int i, String str, int i2, String str2) {
        this.dao = contentRatingDao;
        this.profileId = i;
        this.serverKey = str;
        this.contentId = i2;
        this.contentType = str2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The statement is acquired before the transaction starts and released in the outer
        // finally, so it goes back to the shared statement even if the delete throws.
        ContentRatingDeleteStatement contentRatingDeleteStatement = this.dao.deleteStatement;
        RoomDatabase database = this.dao.database;
        SupportSQLiteStatement statement = contentRatingDeleteStatement.acquire();
        // Binding follows the SQL placeholders in order: profileId, serverKey, contentId,
        // contentType.
        statement.bindLong(1, this.profileId);
        String key = this.serverKey;
        // A null key is bound as NULL. Because "= NULL" never matches, the delete then removes no
        // rows.
        if (key == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, key);
        }
        statement.bindLong(3, this.contentId);
        String type = this.contentType;
        if (type == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, type);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Marks the transaction successful only after the delete returns. If
                // executeUpdateDelete throws, endTransaction rolls the change back.
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            contentRatingDeleteStatement.release(statement);
        }
    }
}
