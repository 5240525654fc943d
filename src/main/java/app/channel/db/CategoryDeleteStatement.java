/*
 * Supplies one of two DELETE statements on the categories table, chosen by kind: 0 deletes rows
 * whose streamType equals a bound value, and any other kind deletes every row.
 */
package app.channel.db;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class CategoryDeleteStatement
extends SharedSQLiteStatement {
    public final int kind;

    public CategoryDeleteStatement(RoomDatabase roomDatabase, int n) {
        super(roomDatabase);
        this.kind = n;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0: {
                return "DELETE FROM categories WHERE streamType = ?";
            }
        }
        return "DELETE FROM categories";
    }
}
