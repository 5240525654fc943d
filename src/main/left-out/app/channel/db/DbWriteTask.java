/*
 * Carries a job id with an untyped target and argument. call() routes ids 0 to 10 and 12 to
 * runDaoWrite, maps one SeriesWatchState row for id 11, configures the crash reporter for id 14
 * and sends every other id to runReportTask. runDaoWrite switches on the same id again and wraps
 * each DAO insert or shared-statement delete in a Room transaction that commits only if the write
 * returns. runReportTask does one of three things: it completes the data-collection token and
 * chains a pending send, deletes the cached report files, or hands the argument to
 * CrashReportUploader.sendReports.
 */
package app.channel.db;

import android.database.Cursor;
import android.util.Log;

import com.lorvorio.playercore.data.model.AiCache;
import com.lorvorio.playercore.data.model.ContentRating;
import com.lorvorio.playercore.data.model.PlaybackProgress;
import com.lorvorio.playercore.data.model.ProfileFavorite;
import com.lorvorio.playercore.data.model.SeriesWatchState;

import app.work2.ReportRequest;
import app.util.CursorUtil;
import app.work.WorkHolder;
import app.work.ActivityScopes;
import app.tasks.SettingsResult;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import app.crash.CrashReporter;
import app.crash.CrashReportUploader;
import app.crash.DataState;
import app.crashfiles.FileCleaner;
import app.crashfiles.FileLayout;
import app.invalidation.RoomDatabase;
import app.invalidation.EntityInsertionAdapter;
import app.invalidation.RoomSQLiteQuery;
import app.room.SharedSQLiteStatement;
import app.sql.SqlStatement;
import app.lang.Unit;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

// Runs one of several jobs picked by taskId: DAO writes, a series watch state query or crash report handling.
public final class DbWriteTask implements Callable {
    /**
     * Selects the job. call() and both helpers switch on it, so an id must fall in the same group
     * in each switch.
     */
    public final int taskId;
    /**
     * Holds a WorkHolder for id 13, a CrashReporter for 14, a CrashReportUploader for the other
     * report ids, a DataHolder for 0, a SeriesWatchStateDao for 10 to 12, or the DAO of another
     * write. Every use is a cast.
     */
    public final Object target;
    /**
     * Holds a Boolean for id 13, a String for id 14 and for the keyed deletes, a ReportRequest for
     * the other report ids, a RoomSQLiteQuery for id 11, or the entity or List to insert.
     */
    public final Object argument;

    public DbWriteTask(int i, Object obj, Object obj2) {
        this.taskId = i;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * Reached from call() for id 13 and for every id that call() does not list. Only 13 takes the
     * first branch, and the rest upload through CrashReportUploader.
     */
    public final SettingsResult runReportTask() {
        int i = taskId;
        Object obj = argument;
        Object obj2 = target;
        switch (i) {
            case 13:
                // argument is unboxed here, so it must be a non-null Boolean for id 13.
                Boolean bool = (Boolean) obj;
                if (bool.booleanValue()) {
                    // Level 3 is DEBUG, so the message is logged only when that level is enabled
                    // for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    WorkHolder workHolder = (WorkHolder) obj2;
                    boolean booleanValue = bool.booleanValue();
                    DataState dataState = ((CrashReporter) workHolder.crashReporter).dataState;
                    // This branch runs only when the Boolean is true, so booleanValue is true here
                    // and the check passes.
                    if (!booleanValue) {
                        throw new IllegalStateException("An invalid data collection token was used.");
                    }
                    ((TaskCompletionSource) dataState.tokenSource).setResult(null);
                    Executor executor = (Executor) ((CrashReporter) workHolder.crashReporter).executor.value;
                    // The continuation runs on the reporter's executor once workHolder.task
                    // succeeds. The DataHolder wraps this task and that executor, and the pending
                    // SettingsResult is returned right away.
                    SettingsResult pending = ((Task) workHolder.task).onSuccessTask(executor, new DataHolder(this, executor));
                    return pending;
                }
                // Level 2 is VERBOSE, so the delete path logs at a lower level than the send path.
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                }
                WorkHolder workHolder2 = (WorkHolder) obj2;
                CrashReporter crashReporter = (CrashReporter) workHolder2.crashReporter;
                // First deletes, one by one, the files in reportDirs that match REPORT_FILTER.
                // Delete results are ignored, so a file that cannot be removed stays and the loop
                // goes on.
                List<File> list = FileLayout.getFilesFromDir(((File) crashReporter.reportDirs.value).listFiles(CrashReporter.REPORT_FILTER));
                for (File file : list) {
                    file.delete();
                }
                // Then empties the session, native and report directories of the FileCleaner
                // layout, in that order.
                FileCleaner fileCleaner = (FileCleaner) ((CrashReporter) workHolder2.crashReporter).fileStoreHolder.value;
                FileLayout fileLayout = fileCleaner.layout;
                List<File> list2 = FileLayout.getFilesFromDir(((File) fileLayout.sessionDir).listFiles());
                FileCleaner.deleteFiles(list2);
                List<File> list3 = FileLayout.getFilesFromDir(((File) fileLayout.nativeDir).listFiles());
                FileCleaner.deleteFiles(list3);
                List<File> list4 = FileLayout.getFilesFromDir(((File) fileLayout.reportDir).listFiles());
                FileCleaner.deleteFiles(list4);
                CrashReporter crashReporter2 = (CrashReporter) workHolder2.crashReporter;
                // After the files are gone, null is written through sessionWriter and an already
                // completed result is returned.
                crashReporter2.sessionWriter.write(null);
                return CursorUtil.forResult(null);
            default:
                // Every other id passes target and argument straight to
                // CrashReportUploader.sendReports and returns its result.
                return CrashReportUploader.sendReports((CrashReportUploader) obj2, (ReportRequest) obj);
        }
    }

    /**
     * Applies the write for the current id and returns Unit.INSTANCE. call() routes only 0 to 10
     * and 12 here, so the default branch serves id 12.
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
                // Room commits only when setTransactionSuccessful has run before endTransaction.
                // The catch ends the transaction without it, which rolls the insert back, then
                // rethrows the same throwable.
                roomDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((DataHolder) obj2).value).insert((AiCache) obj);
                    ((RoomDatabase) ((DataHolder) obj2).store).setTransactionSuccessful();
                    roomDatabase.endTransaction();
                    return unit;
                } catch (Throwable th) {
                    roomDatabase.endTransaction();
                    throw th;
                }
            case 1:
                // Case 1 stores the whole List through insertAll in one transaction, so a failure
                // partway leaves none of it stored.
                RoomDatabase roomDatabase2 = ((CategoryDao) obj2).database;
                roomDatabase2.beginTransaction();
                try {
                    ((CategoryDao) obj2).observer.insertAll((List) obj);
                    ((CategoryDao) obj2).database.setTransactionSuccessful();
                    roomDatabase2.endTransaction();
                    return unit;
                } catch (Throwable th2) {
                    roomDatabase2.endTransaction();
                    throw th2;
                }
            case 2:
                // Case 2 acquires CategoryDao.deleteStatement before the try, binds the key and
                // executes it in a transaction. On every path, the outer finally returns the
                // statement after the inner finally has ended the transaction.
                SharedSQLiteStatement sharedSQLiteStatement = ((CategoryDao) obj2).deleteStatement;
                SqlStatement sqliteStatementWrapper = sharedSQLiteStatement.acquire();
                String str = (String) obj;
                // A null key is bound with bindNull, so bindString is given only non-null text.
                if (str == null) {
                    sqliteStatementWrapper.bindNull(1);
                } else {
                    sqliteStatementWrapper.bindString(1, str);
                }
                try {
                    ((CategoryDao) obj2).database.beginTransaction();
                    try {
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
                // Case 3 writes the List through insertAll of the ChannelDao observer, cast inside
                // the try so that a wrong type still ends the transaction.
                ChannelDao channelDao = (ChannelDao) obj2;
                RoomDatabase roomDatabase3 = (RoomDatabase) channelDao.database;
                roomDatabase3.beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((ChannelDao) obj2).observer).insertAll((List) obj);
                    ((RoomDatabase) ((ChannelDao) obj2).database).setTransactionSuccessful();
                    roomDatabase3.endTransaction();
                    return unit;
                } catch (Throwable th3) {
                    roomDatabase3.endTransaction();
                    throw th3;
                }
            case 4:
                // Case 4 follows the case 2 order with ChannelDao.deleteStatement.
                SharedSQLiteStatement sharedSQLiteStatement2 = (SharedSQLiteStatement) ((ChannelDao) obj2).deleteStatement;
                SqlStatement sqliteStatementWrapper2 = sharedSQLiteStatement2.acquire();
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
                // Case 5 inserts one ContentRating through ContentRatingDao.insertionAdapter.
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
                // Case 6 inserts one ProfileFavorite through FavoriteDao.insertionAdapter.
                RoomDatabase roomDatabase6 = (RoomDatabase) ((FavoriteDao) obj2).database;
                roomDatabase6.beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((FavoriteDao) obj2).insertionAdapter).insert((ProfileFavorite) obj);
                    ((RoomDatabase) ((FavoriteDao) obj2).database).setTransactionSuccessful();
                    roomDatabase6.endTransaction();
                    return unit;
                } catch (Throwable th6) {
                    roomDatabase6.endTransaction();
                    throw th6;
                }
            case 7:
                // Case 7 runs FavoriteDao.deleteStatement with the String key.
                SharedSQLiteStatement sharedSQLiteStatement3 = (SharedSQLiteStatement) ((FavoriteDao) obj2).deleteStatement;
                SqlStatement sqliteStatementWrapper3 = sharedSQLiteStatement3.acquire();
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
                // Case 8 inserts one PlaybackProgress through ProgressDao.insertionAdapter.
                RoomDatabase roomDatabase7 = ((ProgressDao) obj2).database;
                roomDatabase7.beginTransaction();
                try {
                    ((ProgressDao) obj2).insertionAdapter.insert((PlaybackProgress) obj);
                    ((ProgressDao) obj2).database.setTransactionSuccessful();
                    roomDatabase7.endTransaction();
                    return unit;
                } catch (Throwable th7) {
                    roomDatabase7.endTransaction();
                    throw th7;
                }
            case 9:
                // Case 9 runs ProgressDao.deleteByServerStatement with the String key.
                SharedSQLiteStatement sharedSQLiteStatement4 = ((ProgressDao) obj2).deleteByServerStatement;
                SqlStatement sqliteStatementWrapper4 = sharedSQLiteStatement4.acquire();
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
                // Case 10 runs the statement held in SeriesWatchStateDao.episodeStatements, cast
                // to SharedSQLiteStatement, with the String key.
                SharedSQLiteStatement sharedSQLiteStatement5 = (SharedSQLiteStatement) ((SeriesWatchStateDao) obj2).episodeStatements;
                SqlStatement sqliteStatementWrapper5 = sharedSQLiteStatement5.acquire();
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
                // Id 12 inserts one SeriesWatchState through SeriesWatchStateDao.insertionAdapter.
                RoomDatabase roomDatabase8 = (RoomDatabase) ((SeriesWatchStateDao) obj2).database;
                roomDatabase8.beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((SeriesWatchStateDao) obj2).insertionAdapter).insert((SeriesWatchState) obj);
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
        // Write ids return Unit.INSTANCE, id 11 a SeriesWatchState or null, id 14 null, and the
        // rest whatever runReportTask returns.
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
                // Id 11 runs the RoomSQLiteQuery in argument against the SeriesWatchStateDao
                // database and maps at most its first row.
                Cursor query = ActivityScopes.query((RoomDatabase) ((SeriesWatchStateDao) obj).database, (RoomSQLiteQuery) obj2);
                try {
                    // Columns are found by name, so their order in the query does not matter.
                    int columnIndex = CursorUtil.getColumnIndex(query, "seriesId");
                    int columnIndex2 = CursorUtil.getColumnIndex(query, "profileId");
                    int columnIndex3 = CursorUtil.getColumnIndex(query, "serverKey");
                    int columnIndex4 = CursorUtil.getColumnIndex(query, "totalEpisodes");
                    int columnIndex5 = CursorUtil.getColumnIndex(query, "completedEpisodes");
                    int columnIndex6 = CursorUtil.getColumnIndex(query, "lastWatched");
                    int columnIndex7 = CursorUtil.getColumnIndex(query, "isCompleted");
                    int columnIndex8 = CursorUtil.getColumnIndex(query, "completedAt");
                    SeriesWatchState seriesWatchState = null;
                    if (query.moveToFirst()) {
                        int i2 = query.getInt(columnIndex);
                        int i3 = query.getInt(columnIndex2);
                        // Only serverKey and completedAt are null-checked, and the other six
                        // columns are read as primitives.
                        String string = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                        int i4 = query.getInt(columnIndex4);
                        int i5 = query.getInt(columnIndex5);
                        long j = query.getLong(columnIndex6);
                        // isCompleted is an integer flag: 1 or any other non-zero value gives
                        // true, and 0 gives false.
                        boolean z = query.getInt(columnIndex7) != 0;
                        // A NULL completedAt stays null instead of becoming a Long.
                        seriesWatchState = new SeriesWatchState(i2, i3, string, i4, i5, j, z, query.isNull(columnIndex8) ? null : Long.valueOf(query.getLong(columnIndex8)));
                    }
                    // An empty result returns null, and rows after the first are ignored.
                    return seriesWatchState;
                } finally {
                    // The cursor is closed and the query released even if mapping throws, so the
                    // query cannot be reused after call() returns.
                    query.close();
                    ((RoomSQLiteQuery) obj2).release();
                }
            case 12:
                runDaoWrite();
                return unit;
            case 13:
                return runReportTask();
            case 14:
                // Id 14 does not go through runReportTask: it calls CrashReporter.configure with
                // the String argument and Boolean.FALSE, then returns null.
                CrashReporter.configure((CrashReporter) obj, (String) obj2, Boolean.FALSE);
                return null;
            default:
                return runReportTask();
        }
    }
}
