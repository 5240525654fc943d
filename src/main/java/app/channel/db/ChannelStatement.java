/*
 * Supplies the SQL for one of four shared writes on the channels table, chosen by kind: clear all
 * rows, delete by streamType, set favorite for one streamId, or reset favorite to 0 on every row.
 */
package app.channel.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ChannelStatement extends SharedSQLiteStatement {
    public final int kind;

    public ChannelStatement(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.kind = i;
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM channels";
            case 1:
                return "DELETE FROM channels WHERE streamType = ?";
            case 2:
                // Two placeholders here: favorite binds first and streamId binds second.
                return "UPDATE channels SET favorite = ? WHERE streamId = ?";
            default:
                return "UPDATE channels SET favorite = 0";
        }
    }
}
