/*
 * Deletes every series_watch_state row for one profile and server key, using the DAO's shared
 * statement inside its own transaction.
 */
package app.channel.db;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesWatchStateUpdateTask implements Callable {
    public final SeriesWatchStateDao dao;
    public final int profileId;
    public final String serverKey;

    public SeriesWatchStateUpdateTask(SeriesWatchStateDao seriesWatchStateDao, int profileId, String serverKey) {
        this.dao = seriesWatchStateDao;
        this.profileId = profileId;
        this.serverKey = serverKey;
    }

    @Override
    public final Object call() {
        SeriesWatchStateDao seriesWatchStateDao = this.dao;
        // Bindings follow the SQL: profileId at index 1, serverKey at index 2.
        SupportSQLiteStatement acquire = ((SharedSQLiteStatement) seriesWatchStateDao.deleteByProfileAndServerStatement).acquire();
        acquire.bindLong(1, this.profileId);
        String str = this.serverKey;
        // A null server key binds NULL, which under "=" deletes nothing.
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        // Release sits in the outer finally so the shared statement is returned even when the
        // delete or the transaction throws; a failed delete skips setTransactionSuccessful and is
        // rolled back.
        try {
            ((RoomDatabase) seriesWatchStateDao.database).beginTransaction();
            try {
                acquire.executeUpdateDelete();
                ((RoomDatabase) seriesWatchStateDao.database).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) seriesWatchStateDao.database).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) seriesWatchStateDao.deleteByProfileAndServerStatement).release(acquire);
        }
        return Unit.INSTANCE;
    }
}
