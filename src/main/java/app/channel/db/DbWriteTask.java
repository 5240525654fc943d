/*
 * Carries a numeric job id plus two untyped slots, target and argument, whose real types depend on
 * the id and are recovered by casts at use. call() sends ids 0 to 10 and 12 to runDaoWrite, which
 * switches on the same id again, so both switches must agree on which ids are writes. Each write
 * wraps one DAO insert or one shared-statement delete in a Room transaction, and id 11 maps a
 * single series watch state row. Report ids go to runReportTask, which calls Crashlytics and
 * returns an already completed Task.
 */
package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.AiCache;
import com.lorvorio.playercore.data.model.ContentRating;
import com.lorvorio.playercore.data.model.PlaybackProgress;
import com.lorvorio.playercore.data.model.ProfileFavorite;
import com.lorvorio.playercore.data.model.SeriesWatchState;

import androidx.room.util.CursorUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Callable;

// Runs one of several jobs picked by taskId: DAO writes, a series watch state query or crash report handling.
public final class DbWriteTask implements Callable {
    /**
     * Selects the job: 0 to 10 and 12 are writes in runDaoWrite, 11 reads one series watch state,
     * 13 to 14 and any other value, negative ones included, handle the cached crash reports.
     */
    public final int taskId;
    /**
     * Receiver of the job: a DataHolder for id 0 (store is the RoomDatabase, value the insert
     * adapter), a SeriesWatchStateDao for ids 10 to 12, or the DAO of another write. runReportTask
     * never reads it.
     */
    public final Object target;
    /**
     * Payload of the job: the entity or List to insert, the String key bound by a delete, the
     * RoomSQLiteQuery for id 11, or the Boolean for id 13. A wrong type fails with
     * ClassCastException only when it is cast.
     */
    public final Object argument;

    /**
     * Stores the three values without checks, so a mismatched id and payload only shows up when
     * call() runs.
     */
    public DbWriteTask(int i, Object obj, Object obj2) {
        this.taskId = i;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * Handles taskId 13 and every id that call() does not claim. 13 sends the cached crash reports
     * when the argument is true and deletes them when false; any other id sends them.
     */
    public final Task<Void> runReportTask() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The id test comes first, so argument is cast and unboxed only for id 13. A null there
        // throws NullPointerException, while the other ids never read it.
        if (taskId == 13 && !((Boolean) argument).booleanValue()) {
            crashlytics.deleteUnsentReports();
        } else {
            crashlytics.sendUnsentReports();
        }
        // The returned Task is already completed with null when it is created, so callers cannot
        // use it to learn when Crashlytics has finished the send or delete.
        return Tasks.forResult(null);
    }

    /**
     * Applies the write for the current taskId and returns Unit.INSTANCE. Any id not listed in its
     * switch takes the default SeriesWatchState insert, and 12 is the only such id that call()
     * sends here.
     */
    public final Unit runDaoWrite() {
        Unit unit = Unit.INSTANCE;
        int i = taskId;
        Object obj = argument;
        Object obj2 = target;
        switch (i) {
            case 0:
                DataHolder dataHolder = (DataHolder) this.target;
                RoomDatabase roomDatabase = (RoomDatabase) dataHolder.store;
                // beginTransaction runs before the try, so endTransaction is only reached for a
                // transaction that actually began.
                roomDatabase.beginTransaction();
                try {
                    ((InsertAdapter) ((DataHolder) obj2).value).insert((AiCache) obj);
                    ((RoomDatabase) ((DataHolder) obj2).store).setTransactionSuccessful();
                    roomDatabase.endTransaction();
                    return unit;
                } catch (Throwable th) {
                    roomDatabase.endTransaction();
                    throw th;
                }
            case 1:
                // Case 1 writes every element of the List in one transaction, so a failure on any
                // element leaves none of them stored.
                RoomDatabase roomDatabase2 = ((CategoryDao) obj2).database;
                roomDatabase2.beginTransaction();
                try {
                    ((CategoryDao) obj2).observer.insert((List) obj);
                    ((CategoryDao) obj2).database.setTransactionSuccessful();
                    roomDatabase2.endTransaction();
                    return unit;
                } catch (Throwable th2) {
                    roomDatabase2.endTransaction();
                    throw th2;
                }
            case 2:
                // insertStatement is the kind-0 "WHERE streamType = ?" delete. The shared statement
                // must be released on every path. The outer finally does this after the inner
                // finally has ended the transaction.
                SharedSQLiteStatement sharedSQLiteStatement = ((CategoryDao) obj2).insertStatement;
                SupportSQLiteStatement sqliteStatementWrapper = sharedSQLiteStatement.acquire();
                String str = (String) obj;
                // Null and non-null keys both bind parameter 1, the null one through bindNull,
                // since bindString is never handed null.
                if (str == null) {
                    sqliteStatementWrapper.bindNull(1);
                } else {
                    sqliteStatementWrapper.bindString(1, str);
                }
                try {
                    ((CategoryDao) obj2).database.beginTransaction();
                    try {
                        // execute discards any row count, and the delete only becomes permanent
                        // through the setTransactionSuccessful that follows.
                        sqliteStatementWrapper.execute();
                        ((CategoryDao) obj2).database.setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((CategoryDao) obj2).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(sqliteStatementWrapper);
                }
            case 3:
                // ChannelDao.database is cast before the transaction and observer inside it, so a
                // wrong observer type still ends the transaction through the catch.
                ChannelDao channelDao = (ChannelDao) obj2;
                RoomDatabase roomDatabase3 = (RoomDatabase) channelDao.database;
                roomDatabase3.beginTransaction();
                try {
                    ((InsertAdapter) ((ChannelDao) obj2).observer).insert((List) obj);
                    ((RoomDatabase) ((ChannelDao) obj2).database).setTransactionSuccessful();
                    roomDatabase3.endTransaction();
                    return unit;
                } catch (Throwable th3) {
                    roomDatabase3.endTransaction();
                    throw th3;
                }
            case 4:
                // Case 4 deletes through ChannelDao.deleteStatement in the same acquire, bind,
                // transaction and release order as case 2. Acquiring outside the try means a
                // failed acquire leaves nothing to release.
                SharedSQLiteStatement sharedSQLiteStatement2 = (SharedSQLiteStatement) ((ChannelDao) obj2).deleteStatement;
                SupportSQLiteStatement sqliteStatementWrapper2 = sharedSQLiteStatement2.acquire();
                String str2 = (String) obj;
                if (str2 == null) {
                    sqliteStatementWrapper2.bindNull(1);
                } else {
                    sqliteStatementWrapper2.bindString(1, str2);
                }
                try {
                    ((RoomDatabase) ((ChannelDao) obj2).database).beginTransaction();
                    try {
                        sqliteStatementWrapper2.execute();
                        ((RoomDatabase) ((ChannelDao) obj2).database).setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((RoomDatabase) ((ChannelDao) obj2).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) sharedSQLiteStatement2).release(sqliteStatementWrapper2);
                }
            case 5:
                // Case 5 inserts one ContentRating through the DAO's insertionAdapter and commits
                // on the same database it began on.
                RoomDatabase roomDatabase5 = ((ContentRatingDao) obj2).database;
                roomDatabase5.beginTransaction();
                try {
                    ((ContentRatingDao) obj2).insertionAdapter.insert((ContentRating) obj);
                    ((ContentRatingDao) obj2).database.setTransactionSuccessful();
                    roomDatabase5.endTransaction();
                    return unit;
                } catch (Throwable th5) {
                    roomDatabase5.endTransaction();
                    throw th5;
                }
            case 6:
                // Case 6 inserts one ProfileFavorite. The adapter is cast inside the try, so a
                // wrong type still ends the transaction before rethrowing.
                RoomDatabase roomDatabase6 = (RoomDatabase) ((FavoriteDao) obj2).database;
                roomDatabase6.beginTransaction();
                try {
                    ((InsertAdapter) ((FavoriteDao) obj2).insertionAdapter).insert((ProfileFavorite) obj);
                    ((RoomDatabase) ((FavoriteDao) obj2).database).setTransactionSuccessful();
                    roomDatabase6.endTransaction();
                    return unit;
                } catch (Throwable th6) {
                    roomDatabase6.endTransaction();
                    throw th6;
                }
            case 7:
                // Case 7 deletes through FavoriteDao.deleteByServerStatement, keyed by the String
                // argument.
                SharedSQLiteStatement sharedSQLiteStatement3 = (SharedSQLiteStatement) ((FavoriteDao) obj2).deleteByServerStatement;
                SupportSQLiteStatement sqliteStatementWrapper3 = sharedSQLiteStatement3.acquire();
                String str3 = (String) obj;
                if (str3 == null) {
                    sqliteStatementWrapper3.bindNull(1);
                } else {
                    sqliteStatementWrapper3.bindString(1, str3);
                }
                try {
                    ((RoomDatabase) ((FavoriteDao) obj2).database).beginTransaction();
                    try {
                        sqliteStatementWrapper3.execute();
                        ((RoomDatabase) ((FavoriteDao) obj2).database).setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((RoomDatabase) ((FavoriteDao) obj2).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) sharedSQLiteStatement3).release(sqliteStatementWrapper3);
                }
            case 8:
                // Case 8 inserts one PlaybackProgress through ProgressDao.observer.
                RoomDatabase roomDatabase7 = ((ProgressDao) obj2).database;
                roomDatabase7.beginTransaction();
                try {
                    ((ProgressDao) obj2).observer.insert((PlaybackProgress) obj);
                    ((ProgressDao) obj2).database.setTransactionSuccessful();
                    roomDatabase7.endTransaction();
                    return unit;
                } catch (Throwable th7) {
                    roomDatabase7.endTransaction();
                    throw th7;
                }
            case 9:
                // Case 9 runs ProgressDao.deleteByServerStatement with the String key and releases
                // the statement only after the transaction has closed.
                SharedSQLiteStatement sharedSQLiteStatement4 = ((ProgressDao) obj2).deleteByServerStatement;
                SupportSQLiteStatement sqliteStatementWrapper4 = sharedSQLiteStatement4.acquire();
                String str4 = (String) obj;
                if (str4 == null) {
                    sqliteStatementWrapper4.bindNull(1);
                } else {
                    sqliteStatementWrapper4.bindString(1, str4);
                }
                try {
                    ((ProgressDao) obj2).database.beginTransaction();
                    try {
                        sqliteStatementWrapper4.execute();
                        ((ProgressDao) obj2).database.setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((ProgressDao) obj2).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement4.release(sqliteStatementWrapper4);
                }
            case 10:
                // Same pattern as case 2, using deleteByServerStatement.
                SharedSQLiteStatement sharedSQLiteStatement5 = (SharedSQLiteStatement) ((SeriesWatchStateDao) obj2).deleteByServerStatement;
                SupportSQLiteStatement sqliteStatementWrapper5 = sharedSQLiteStatement5.acquire();
                String str5 = (String) obj;
                if (str5 == null) {
                    sqliteStatementWrapper5.bindNull(1);
                } else {
                    sqliteStatementWrapper5.bindString(1, str5);
                }
                try {
                    ((RoomDatabase) ((SeriesWatchStateDao) obj2).database).beginTransaction();
                    try {
                        sqliteStatementWrapper5.execute();
                        ((RoomDatabase) ((SeriesWatchStateDao) obj2).database).setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((RoomDatabase) ((SeriesWatchStateDao) obj2).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) sharedSQLiteStatement5).release(sqliteStatementWrapper5);
                }
            default:
                // Reached from call() only for id 12. It inserts one SeriesWatchState through the
                // adapter held in registrationStatus.
                RoomDatabase roomDatabase8 = (RoomDatabase) ((SeriesWatchStateDao) obj2).database;
                roomDatabase8.beginTransaction();
                try {
                    ((InsertAdapter) ((SeriesWatchStateDao) obj2).registrationStatus).insert((SeriesWatchState) obj);
                    ((RoomDatabase) ((SeriesWatchStateDao) obj2).database).setTransactionSuccessful();
                    roomDatabase8.endTransaction();
                    return unit;
                } catch (Throwable th8) {
                    roomDatabase8.endTransaction();
                    throw th8;
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Write ids return Unit.INSTANCE here whatever runDaoWrite returns. Id 11 returns a
        // SeriesWatchState or null, and report ids return a Task.
        Unit unit = Unit.INSTANCE;
        int i = this.taskId;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (i) {
            case 0:
                runDaoWrite();
                return unit;
            case 1:
                runDaoWrite();
                return unit;
            case 2:
                runDaoWrite();
                return unit;
            case 3:
                runDaoWrite();
                return unit;
            case 4:
                runDaoWrite();
                return unit;
            case 5:
                runDaoWrite();
                return unit;
            case 6:
                runDaoWrite();
                return unit;
            case 7:
                runDaoWrite();
                return unit;
            case 8:
                runDaoWrite();
                return unit;
            case 9:
                runDaoWrite();
                return unit;
            case 10:
                runDaoWrite();
                return unit;
            case 11:
                // Id 11 takes a SeriesWatchStateDao as target and a RoomSQLiteQuery as argument.
                // The query runs without copying the cursor and without a cancellation signal.
                Cursor query = DBUtil.query((RoomDatabase) ((SeriesWatchStateDao) obj).database, (RoomSQLiteQuery) obj2, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndex(query, "seriesId");
                    int columnIndex2 = CursorUtil.getColumnIndex(query, "profileId");
                    int columnIndex3 = CursorUtil.getColumnIndex(query, "serverKey");
                    int columnIndex4 = CursorUtil.getColumnIndex(query, "totalEpisodes");
                    int columnIndex5 = CursorUtil.getColumnIndex(query, "completedEpisodes");
                    int columnIndex6 = CursorUtil.getColumnIndex(query, "lastWatched");
                    int columnIndex7 = CursorUtil.getColumnIndex(query, "isCompleted");
                    int columnIndex8 = CursorUtil.getColumnIndex(query, "completedAt");
                    SeriesWatchState seriesWatchState = null;
                    // Only the first row is mapped. Later rows are ignored, and an empty result
                    // yields null.
                    if (query.moveToFirst()) {
                        int i2 = query.getInt(columnIndex);
                        int i3 = query.getInt(columnIndex2);
                        // serverKey and completedAt are the only columns read with a null check,
                        // and the others are read as primitives.
                        String string = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                        int i4 = query.getInt(columnIndex4);
                        int i5 = query.getInt(columnIndex5);
                        long j = query.getLong(columnIndex6);
                        // isCompleted is stored as an integer: 1 or any other non-zero value maps
                        // to true, and 0 maps to false.
                        boolean z = query.getInt(columnIndex7) != 0;
                        // completedAt is boxed into a Long, so a NULL column stays null instead of
                        // turning into a number.
                        seriesWatchState = new SeriesWatchState(i2, i3, string, i4, i5, j, z, query.isNull(columnIndex8) ? null : Long.valueOf(query.getLong(columnIndex8)));
                    }
                    return seriesWatchState;
                } finally {
                    // The cursor is closed and the query released even when mapping throws, and
                    // after release the query must not be reused.
                    query.close();
                    ((RoomSQLiteQuery) obj2).release();
                }
            case 12:
                runDaoWrite();
                return unit;
            case 13:
                return runReportTask();
            case 14:
                return runReportTask();
            default:
                return runReportTask();
        }
    }
}
