/*
 * Supplies the SQL of one series_watch_state DELETE chosen by kind, which SharedSQLiteStatement
 * compiles once and reuses.
 */
package app.channel.db;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class SeriesWatchStateDeleteQuery extends SharedSQLiteStatement {
    public final int kind;

    public SeriesWatchStateDeleteQuery(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Any kind other than 0 to 3, including the 4 used for deleteAllStatement, yields a DELETE
        // with no filter.
        switch (this.kind) {
            case 0:
                return "DELETE FROM series_watch_state WHERE seriesId = ? AND profileId = ? AND serverKey = ?";
            case 1:
                return "DELETE FROM series_watch_state WHERE profileId = ? AND serverKey = ?";
            case 2:
                return "DELETE FROM series_watch_state WHERE profileId = ?";
            case 3:
                return "DELETE FROM series_watch_state WHERE serverKey = ?";
            default:
                return "DELETE FROM series_watch_state";
        }
    }
}
