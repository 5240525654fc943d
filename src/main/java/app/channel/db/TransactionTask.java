/*
 * Runs a parameterless write statement owned by one of several DAOs inside a write transaction, as
 * the Callable that CoroutinesRoom.execute invokes. The DAO passes itself as target along with a
 * kind; call delegates to runTransaction, which casts target, acquires the chosen
 * SharedSQLiteStatement, executes it between beginTransaction and endTransaction, and releases it.
 * Each call returns Unit, so the continuation resumes with no value.
 */
package app.channel.db;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runs one write statement of a DAO chosen by kind: 0 CategoryDao.deleteStatement, 1
 * ChannelDao.deleteAllStatement, 2 ProfileDao.resetPriorityStatement (isPriority = 0 on every
 * profile), 3
 * ProgressDao.upsertStatement, and any other value SeriesWatchStateDao.deleteAllStatement. target
 * must have the type its kind expects, or the cast throws ClassCastException.
 */
public final class TransactionTask implements Callable {
    /**
     * Selects both the type target is cast to and which statement field is executed.
     */
    public final int kind;
    /**
     * The DAO whose database and statement are used; its statement fields must already be set when
     * call runs.
     */
    public final Object target;

    public TransactionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        // Every branch does the same work; the kind only matters inside runTransaction.
        switch (i) {
            case 0:
                runTransaction();
                return unit;
            case 1:
                runTransaction();
                return unit;
            case 2:
                runTransaction();
                return unit;
            case 3:
                runTransaction();
                return unit;
            default:
                runTransaction();
                return unit;
        }
    }

    // Executes the target's parameterless statement inside a write transaction.
    public final Unit runTransaction() {
        // The same Unit is returned from every branch.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                CategoryDao categoryDao = (CategoryDao) this.target;
                SharedSQLiteStatement sharedSQLiteStatement = categoryDao.deleteStatement;
                // Both locals refer to the same statement object, so release gets back exactly
                // what was acquired.
                SharedSQLiteStatement sharedSQLiteStatement2 = categoryDao.deleteStatement;
                // Acquiring before beginTransaction and releasing in the outer finally returns the
                // statement to the DAO even if the transaction fails.
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                try {
                    ((CategoryDao) this.target).database.beginTransaction();
                    try {
                        // No values are bound; if this throws, setTransactionSuccessful is skipped
                        // and endTransaction rolls the change back.
                        acquire.executeUpdateDelete();
                        ((CategoryDao) this.target).database.setTransactionSuccessful();
                    } finally {
                        ((CategoryDao) this.target).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(acquire);
                }
                return unit;
            }
            case 1: {
                ChannelDao owner = (ChannelDao) this.target;
                // ChannelDao's statement and database are reached through explicit casts, so those
                // fields must hold a SharedSQLiteStatement and a RoomDatabase.
                SupportSQLiteStatement acquire = ((SharedSQLiteStatement) owner.deleteAllStatement).acquire();
                try {
                    ((RoomDatabase) ((ChannelDao) this.target).database).beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        ((RoomDatabase) ((ChannelDao) this.target).database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) ((ChannelDao) this.target).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) owner.deleteAllStatement).release(acquire);
                }
                return unit;
            }
            case 2: {
                ProfileDao profileDao = (ProfileDao) this.target;
                SharedSQLiteStatement sharedSQLiteStatement3 = profileDao.resetPriorityStatement;
                SharedSQLiteStatement sharedSQLiteStatement4 = profileDao.resetPriorityStatement;
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement3.acquire();
                try {
                    ((ProfileDao) this.target).database.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        ((ProfileDao) this.target).database.setTransactionSuccessful();
                    } finally {
                        ((ProfileDao) this.target).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement4.release(acquire2);
                }
                return unit;
            }
            case 3: {
                // ProgressDao.wipe lands here.
                ProgressDao progressDao = (ProgressDao) this.target;
                SharedSQLiteStatement sharedSQLiteStatement5 = progressDao.upsertStatement;
                SharedSQLiteStatement sharedSQLiteStatement6 = progressDao.upsertStatement;
                SupportSQLiteStatement acquire3 = sharedSQLiteStatement5.acquire();
                try {
                    ((ProgressDao) this.target).database.beginTransaction();
                    try {
                        acquire3.executeUpdateDelete();
                        ((ProgressDao) this.target).database.setTransactionSuccessful();
                    } finally {
                        ((ProgressDao) this.target).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement6.release(acquire3);
                }
                return unit;
            }
            default: {
                // Kind 4 from SeriesWatchStateDao and every unlisted kind land here, so an
                // unexpected kind with another DAO as target fails at this cast.
                SeriesWatchStateDao seriesWatchStateDao = (SeriesWatchStateDao) this.target;
                SupportSQLiteStatement acquire4 = ((SharedSQLiteStatement) seriesWatchStateDao.deleteAllStatement).acquire();
                try {
                    ((RoomDatabase) ((SeriesWatchStateDao) this.target).database).beginTransaction();
                    try {
                        acquire4.executeUpdateDelete();
                        ((RoomDatabase) ((SeriesWatchStateDao) this.target).database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) ((SeriesWatchStateDao) this.target).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) seriesWatchStateDao.deleteAllStatement).release(acquire4);
                }
                return unit;
            }
        }
    }
}
