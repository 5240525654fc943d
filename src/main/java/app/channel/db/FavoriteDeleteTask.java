/*
 * Deletes rows matching one profile, stream id and server key through a shared delete statement
 * held by an owner DAO, inside a transaction. Kind 0 treats the owner as a FavoriteDao and uses
 * its deleteStatement. Any other kind treats it as a SeriesWatchStateDao and uses
 * deleteSeriesStatement. call() forwards every kind to runDelete, which makes the choice and
 * returns Unit.
 */
package app.channel.db;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoriteDeleteTask implements Callable {
    public final int kind;
    /**
     * Must match kind. A FavoriteDao is needed for kind 0 and a SeriesWatchStateDao for any other
     * kind; otherwise runDelete throws ClassCastException before acquiring a statement.
     */
    public final Object owner;
    public final int profileId;
    public final int streamId;
    public final String serverKey;

    /**
     * serverKey comes first here, followed by profileId, streamId, kind and owner. The three
     * middle ints are easy to swap by mistake.
     */
    public FavoriteDeleteTask(String str, int i, int i2, int i3, Object obj) {
        this.kind = i3;
        this.owner = obj;
        this.profileId = i;
        this.streamId = i2;
        this.serverKey = str;
    }

    public final Unit runDelete() {
        switch (this.kind) {
            case 0: {
                FavoriteDao favoriteDao = (FavoriteDao) this.owner;
                // Binds placeholder 1 to profileId, 2 to streamId and 3 to serverKey. The owner's
                // statement SQL must list its placeholders in that order.
                SupportSQLiteStatement statement = ((SharedSQLiteStatement) favoriteDao.deleteStatement).acquire();
                statement.bindLong(1, this.profileId);
                statement.bindLong(2, this.streamId);
                String key = this.serverKey;
                // A null serverKey binds NULL, which matches no row under "= ?".
                if (key == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, key);
                }
                // The statement is released in the outer finally, after endTransaction. Success is
                // marked only once executeUpdateDelete returns, so a throw rolls the delete back.
                try {
                    ((RoomDatabase) ((FavoriteDao) this.owner).database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((RoomDatabase) ((FavoriteDao) this.owner).database).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ((RoomDatabase) ((FavoriteDao) this.owner).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) favoriteDao.deleteStatement).release(statement);
                }
            }
            // Repeats the kind-0 steps, using the series owner's database and
            // deleteSeriesStatement.
            default: {
                SeriesWatchStateDao seriesWatchStateDao = (SeriesWatchStateDao) this.owner;
                SupportSQLiteStatement statement = ((SharedSQLiteStatement) seriesWatchStateDao.deleteSeriesStatement).acquire();
                statement.bindLong(1, this.profileId);
                statement.bindLong(2, this.streamId);
                String key = this.serverKey;
                if (key == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, key);
                }
                try {
                    ((RoomDatabase) ((SeriesWatchStateDao) this.owner).database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((RoomDatabase) ((SeriesWatchStateDao) this.owner).database).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ((RoomDatabase) ((SeriesWatchStateDao) this.owner).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) seriesWatchStateDao.deleteSeriesStatement).release(statement);
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches call runDelete, which does its own dispatch on kind.
        switch (this.kind) {
            case 0:
                return runDelete();
            default:
                return runDelete();
        }
    }
}
