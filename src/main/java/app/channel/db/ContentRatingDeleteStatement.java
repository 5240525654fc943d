/*
 * Supplies the SQL for a reusable Room statement that deletes content_ratings rows. Variant 0
 * matches one rating by profile, server key, content id and type; variant 1 matches a whole
 * profile; any other variant matches a whole server key.
 */
package app.channel.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContentRatingDeleteStatement extends SharedSQLiteStatement {
    public final int variant;

    public ContentRatingDeleteStatement(RoomDatabase localDatabase, int i) {
        super(localDatabase);
        this.variant = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE FROM content_ratings WHERE profileId = ? AND serverKey = ? AND contentId = ? AND contentType = ?";
            case 1:
                return "DELETE FROM content_ratings WHERE profileId = ?";
            default:
                return "DELETE FROM content_ratings WHERE serverKey = ?";
        }
    }
}
