/*
 * Supplies the SQL for a reusable Room statement that deletes profile_favorites rows. Variant 0
 * matches one profile, stream id and server key; variant 1 matches a whole profile; any other
 * variant matches a whole server key.
 */
package app.channel.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ProfileFavoriteDeleteStatement extends SharedSQLiteStatement {
    public final int variant;

    public ProfileFavoriteDeleteStatement(RoomDatabase localDatabase, int i) {
        super(localDatabase);
        this.variant = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE FROM profile_favorites WHERE profileId = ? AND streamId = ? AND serverKey = ?";
            case 1:
                return "DELETE FROM profile_favorites WHERE profileId = ?";
            default:
                return "DELETE FROM profile_favorites WHERE serverKey = ?";
        }
    }
}
