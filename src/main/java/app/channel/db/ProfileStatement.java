/*
 * Supplies the SQL for a reusable Room statement on profiles. Variant 0 clears isPriority on all
 * rows, variant 1 sets isPriority for one id, and any other variant deletes every profile.
 */
package app.channel.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ProfileStatement extends SharedSQLiteStatement {
    public final int variant;

    public ProfileStatement(RoomDatabase localDatabase, int i) {
        super(localDatabase);
        this.variant = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "UPDATE profiles SET isPriority = 0";
            case 1:
                return "UPDATE profiles SET isPriority = ? WHERE id = ?";
            default:
                return "DELETE FROM profiles";
        }
    }
}
