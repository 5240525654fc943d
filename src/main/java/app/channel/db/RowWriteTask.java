/*
 * Runs one parameterised update against the ProgressDao's database as a Callable, choosing the
 * prepared statement by opType. 0 selects updateMovieStatement, 1 selects updateEpisodeStatement,
 * and any other value selects updateProgressStatement. Every branch binds the same three
 * arguments, wraps execute in its own transaction and then hands the statement back to its shared
 * holder. The result is Kotlin's Unit, so a caller learns only success or an exception.
 */
package app.channel.db;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RowWriteTask implements Callable {
    /**
     * Picks the statement in runOp; values other than 0 and 1 fall through to the progress update.
     */
    public final int opType;
    public final ProgressDao repo;
    public final int firstId;
    public final int secondId;
    public final String label;

    public RowWriteTask(ProgressDao progressDao, int firstId, int secondId, String label, int opType) {
        this.opType = opType;
        this.repo = progressDao;
        this.firstId = firstId;
        this.secondId = secondId;
        this.label = label;
    }

    public final Unit runOp() {
        Unit unit = Unit.INSTANCE;
        int op = this.opType;
        String label = this.label;
        int secondId = this.secondId;
        int firstId = this.firstId;
        ProgressDao progressDao = this.repo;
        switch (op) {
            case 0:
                SharedSQLiteStatement updateMovieStatement = progressDao.updateMovieStatement;
                RoomDatabase roomDatabase = progressDao.database;
                SupportSQLiteStatement statement = updateMovieStatement.acquire();
                // firstId and secondId bind as longs at positions 1 and 2; a null label binds SQL
                // NULL at position 3 instead of calling bindString.
                statement.bindLong(1, firstId);
                statement.bindLong(2, secondId);
                if (label == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, label);
                }
                // The statement is acquired before the transaction and released in the outer
                // finally, so it returns to its SharedSQLiteStatement even if beginTransaction or
                // execute throws.
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.execute();
                        // Marked successful only after execute returns; if execute throws,
                        // endTransaction in the inner finally runs without this mark and the
                        // update is rolled back.
                        roomDatabase.setTransactionSuccessful();
                        return unit;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    updateMovieStatement.release(statement);
                }
            case 1:
                SharedSQLiteStatement updateEpisodeStatement = progressDao.updateEpisodeStatement;
                RoomDatabase roomDatabase2 = progressDao.database;
                SupportSQLiteStatement statement2 = updateEpisodeStatement.acquire();
                statement2.bindLong(1, firstId);
                statement2.bindLong(2, secondId);
                if (label == null) {
                    statement2.bindNull(3);
                } else {
                    statement2.bindString(3, label);
                }
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        statement2.execute();
                        roomDatabase2.setTransactionSuccessful();
                        return unit;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    updateEpisodeStatement.release(statement2);
                }
            // Any opType other than 0 or 1 lands here, with the same bind, transaction and release
            // order as the two cases above.
            default:
                SharedSQLiteStatement sharedStatement = progressDao.updateProgressStatement;
                RoomDatabase roomDatabase3 = progressDao.database;
                SupportSQLiteStatement statement3 = sharedStatement.acquire();
                statement3.bindLong(1, firstId);
                statement3.bindLong(2, secondId);
                if (label == null) {
                    statement3.bindNull(3);
                } else {
                    statement3.bindString(3, label);
                }
                try {
                    roomDatabase3.beginTransaction();
                    try {
                        statement3.execute();
                        roomDatabase3.setTransactionSuccessful();
                        return unit;
                    } finally {
                        roomDatabase3.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement3);
                }
        }
    }

    @Override
    public final Object call() {
        switch (this.opType) {
            case 0:
                return runOp();
            case 1:
                return runOp();
            default:
                return runOp();
        }
    }
}
