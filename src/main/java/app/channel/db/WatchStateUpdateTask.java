/*
 * Binds position, duration, season id, episode number and a nullable key to
 * ProgressDao.updateSeriesStatement and executes it once in a Room transaction. The shared
 * statement is acquired first and returned in the outer finally, after the transaction has ended,
 * on success and failure alike. A failed execute skips setTransactionSuccessful, so the change is
 * rolled back.
 */
package app.channel.db;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WatchStateUpdateTask implements Callable {
    public final long durationMs;
    public final int episodeNumber;
    public final String key;
    public final long positionMs;
    public final int seasonId;
    public final ProgressDao dao;

    /**
     * Parameters arrive in the order they are bound: position, duration, season id, episode
     * number, then key.
     */
    public WatchStateUpdateTask(ProgressDao progressDao, long j, long j2, int i, int i2, String str) {
        this.dao = progressDao;
        this.positionMs = j;
        this.durationMs = j2;
        this.seasonId = i;
        this.episodeNumber = i2;
        this.key = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.updateSeriesStatement;
        RoomDatabase roomDatabase = this.dao.database;
        SupportSQLiteStatement sqliteStatementWrapper = sharedSQLiteStatement.acquire();
        sqliteStatementWrapper.bindLong(1, this.positionMs);
        sqliteStatementWrapper.bindLong(2, this.durationMs);
        sqliteStatementWrapper.bindLong(3, this.seasonId);
        sqliteStatementWrapper.bindLong(4, this.episodeNumber);
        String str = this.key;
        if (str == null) {
            sqliteStatementWrapper.bindNull(5);
        } else {
            sqliteStatementWrapper.bindString(5, str);
        }
        try {
            roomDatabase.beginTransaction();
            try {
                // execute is used instead of executeUpdateDelete, so the number of changed rows is
                // never observed.
                sqliteStatementWrapper.execute();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(sqliteStatementWrapper);
        }
    }
}
