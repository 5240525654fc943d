package app.channel.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The progress UPDATE and DELETE statements, chosen by kind. Rows are keyed by streamId, profileId
 * and serverKey, bound in that order.
 */
public final class ProgressStatement extends SharedSQLiteStatement {
    public final int kind;

    public ProgressStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // Restart: back to the beginning and no longer completed.
                return "UPDATE progress SET position = 0, isCompleted = 0, completedAt = NULL WHERE streamId = ? AND profileId = ? AND serverKey = ?";
            case 1:
                return "DELETE FROM progress";
            case 2:
                return "DELETE FROM progress WHERE profileId = ?";
            case 3:
                return "DELETE FROM progress WHERE serverKey = ?";
            case 4:
                return "DELETE FROM progress WHERE streamId = ? AND profileId = ? AND serverKey = ?";
            case 5:
                // Mark completed; the completion time is bound last.
                return "UPDATE progress SET isCompleted = 1, completedAt = ?4 WHERE streamId = ?1 AND profileId = ?2 AND serverKey = ?3";
            case 6:
                return "UPDATE progress SET position = ?, duration = ? WHERE streamId = ? AND profileId = ? AND serverKey = ?";
            case 7:
                return "UPDATE progress SET isCompleted = 0, completedAt = NULL WHERE streamId = ? AND profileId = ? AND serverKey = ?";
            default:
                return "UPDATE progress SET position = 0 WHERE streamId = ? AND profileId = ? AND serverKey = ?";
        }
    }
}
