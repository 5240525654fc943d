/*
 * Runs one parameterized write on ProgressDao.deleteAllStatement, binding four values in a fixed
 * order and executing it inside a Room transaction. The statement is acquired from the shared pool
 * before binding. It is released in the outer finally, after the inner finally has ended the
 * transaction, whether or not the update throws. The count from executeUpdateDelete is discarded,
 * and the task returns Unit.INSTANCE.
 */
package app.channel.db;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WatchProgressUpdateTask implements Callable {
    public final int firstValue;
    public final int secondValue;
    public final String key;
    public final long timestamp;
    public final ProgressDao dao;

    public WatchProgressUpdateTask(ProgressDao progressDao, int i, int i2, String str, long j) {
        this.dao = progressDao;
        this.firstValue = i;
        this.secondValue = i2;
        this.key = str;
        this.timestamp = j;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.deleteAllStatement;
        RoomDatabase roomDatabase = this.dao.database;
        SupportSQLiteStatement sqliteStatementWrapper = sharedSQLiteStatement.acquire();
        // bindLong widens the int fields to long. Indices 1 to 4 must match the placeholder order
        // in the statement's SQL.
        sqliteStatementWrapper.bindLong(1, this.firstValue);
        sqliteStatementWrapper.bindLong(2, this.secondValue);
        String str = this.key;
        if (str == null) {
            sqliteStatementWrapper.bindNull(3);
        } else {
            sqliteStatementWrapper.bindString(3, str);
        }
        sqliteStatementWrapper.bindLong(4, this.timestamp);
        try {
            roomDatabase.beginTransaction();
            try {
                sqliteStatementWrapper.executeUpdateDelete();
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
