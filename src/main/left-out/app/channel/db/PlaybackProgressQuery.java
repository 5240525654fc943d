/*
 * Reads playback progress rows from a Cursor and turns them into PlaybackProgress objects, or for
 * kind 5 into one nullable Integer. The cursor comes from f_2.J, given dao.__db and the held i0_2
 * query. call() sends kinds 0 and 3 to queryFirst() for the first row or null, handles kind 5
 * inline, and sends every other kind to queryList() for all rows. Each row-reading path first gets
 * thirteen column positions from l1_2.I by column name, then reads rows by those positions. Every
 * path ends in a finally block that closes the cursor and then calls query.c0().
 */
package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.PlaybackProgress;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import p2.f_2;
import r7.l1_2;
import app.invalidation.i0_2;

/**
 * Typed as Callable<Object>, so call() yields a PlaybackProgress or null for kinds 0 and 3, an
 * Integer or null for kind 5, and an ArrayList for every other kind. Callers cast according to the
 * kind they constructed with.
 */
public final class PlaybackProgressQuery implements Callable<Object> {
    // Selects which query variant call() runs
    public final int kind;
    /**
     * Supplies __db, the first argument of every f_2.J call in this class. No other part of dao is
     * used here.
     */
    public final ProgressDao dao;
    /**
     * Passed to f_2.J by exactly one branch per call(). That branch's finally block calls c0() on
     * it after the cursor is closed.
     */
    public final i0_2 query;

    /**
     * Maps every row for kind 1, which call() sends to queryList() and queryList() forwards here.
     * The conversions match the numbered cases of queryList(), and an empty result gives an empty
     * list rather than null.
     */
    private ArrayList readAll() {
        // f_2.J runs before try. If it throws, the finally block is skipped and neither close()
        // nor query.c0() is called. Once a cursor is returned, every exit goes through the finally
        // block.
        Cursor queryResult = f_2.J(dao.__db, query);
        try {
            // The thirteen ints from l1_2.I, one per column name, are fixed before the loop and
            // then used as cursor positions for every row. The names here must match the columns
            // the query yields.
            int colStreamId = l1_2.I(queryResult, "streamId");
            int colProfileId = l1_2.I(queryResult, "profileId");
            int colServerKey = l1_2.I(queryResult, "serverKey");
            int colPosition = l1_2.I(queryResult, "position");
            int colDuration = l1_2.I(queryResult, "duration");
            int colLastWatched = l1_2.I(queryResult, "lastWatched");
            int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
            int colSeriesId = l1_2.I(queryResult, "seriesId");
            int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
            int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
            int colContainerExt = l1_2.I(queryResult, "containerExtension");
            int colIsCompleted = l1_2.I(queryResult, "isCompleted");
            int colCompletedAt = l1_2.I(queryResult, "completedAt");
            // Capacity is the cursor's row count, so the list never grows while rows are added.
            // Zero rows gives an empty list.
            ArrayList results = new ArrayList(queryResult.getCount());
            // moveToNext() moves from before the first row onto row 0, then on through the last
            // row. On an empty cursor the loop body never runs.
            while (queryResult.moveToNext()) {
                // Arguments follow the PlaybackProgress constructor order. serverKey,
                // containerExtension and completedAt become Java null when their column holds SQL
                // NULL, and completedAt is boxed to Long. isCompleted is true for any nonzero
                // stored integer, so 0 gives false and 1 or 2 give true.
                results.add(new PlaybackProgress(
                        queryResult.getInt(colStreamId),
                        queryResult.getInt(colProfileId),
                        queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                        queryResult.getLong(colPosition),
                        queryResult.getLong(colDuration),
                        queryResult.getLong(colLastWatched),
                        queryResult.getLong(colWatchTime),
                        queryResult.getInt(colSeriesId),
                        queryResult.getInt(colSeasonNumber),
                        queryResult.getInt(colEpisodeNumber),
                        queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                        queryResult.getInt(colIsCompleted) != 0,
                        queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                ));
            }
            return results;
        } finally {
            // close() runs before query.c0(). Both run on normal return and on any exception
            // thrown inside the try block.
            queryResult.close();
            query.c0();
        }
    }

    /**
     * The fields are assigned without checks, and n is accepted whatever its value. The switches
     * in call(), queryFirst() and queryList() interpret it later. A value with no case, such as
     * 12, ends in their default branches, and call() then returns a list.
     */
    public PlaybackProgressQuery(ProgressDao progressDao, i0_2 roomSQLiteQuery, int n) {
        this.kind = n;
        dao = progressDao;
        query = roomSQLiteQuery;
    }

    /**
     * Worked routes: kind 0 runs queryFirst() case 0, and kind 3 runs queryFirst()'s default
     * branch. Kind 1 runs queryList() and then readAll(), and kind 5 reads one Integer here. Kind
     * 11 matches no case and reaches the last return, where queryList() also takes its default
     * branch.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Gives null when the query yields no row, so callers of kind 0 must handle null.
                return this.queryFirst();
            }
            // Each of these cases returns directly with no fall-through, so their order in the
            // switch does not change any result.
            case 2: {
                return this.queryList();
            }
            case 1: {
                return this.queryList();
            }
            case 4: {
                return this.queryList();
            }
            case 10: {
                return this.queryList();
            }
            case 9: {
                return this.queryList();
            }
            case 8: {
                return this.queryList();
            }
            // Kind 3 has no case inside queryFirst(). It runs the default branch there, whose body
            // maps the first row exactly as case 0 does.
            case 3: {
                return this.queryFirst();
            }
            case 7: {
                return this.queryList();
            }
            case 6: {
                return this.queryList();
            }
            case 5: {
                // Kind 5 handles its own cursor and skips l1_2.I entirely. It reads column 0 by
                // index, so the value wanted must be the query's first column.
                Cursor queryResult = f_2.J(this.dao.__db, this.query);
                try {
                    // moveToFirst() must succeed before isNull(0) or getInt(0) may read the row,
                    // and the && ensures that order. An empty result and a first row holding NULL
                    // both give null. A row holding 7 gives Integer 7, and later rows are ignored.
                    Integer n = queryResult.moveToFirst() && !queryResult.isNull(0) ? queryResult.getInt(0) : null;
                    return n;
                } finally {
                    // This branch does its own cleanup because it calls neither queryFirst() nor
                    // queryList(). Both steps run before the value reaches the caller.
                    queryResult.close();
                    this.query.c0();
                }
            }
        }
        // Reached by any kind without a case above, such as -1 or 11. queryList() then uses its
        // own default branch.
        return this.queryList();
    }

    /**
     * Returns the first row as a PlaybackProgress, or null for an empty result. Case 0 and default
     * have identical bodies, so kinds 0 and 3 behave alike. Called directly, any kind other than 0
     * takes the default branch.
     */
    public final PlaybackProgress queryFirst() {
        switch (this.kind) {
            case 0: {
                // Remains null unless moveToFirst() finds a row, and that null is what the caller
                // receives.
                PlaybackProgress playbackProgress = null;
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    // All thirteen names are looked up even though at most one row is read, and
                    // this happens before moveToFirst().
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    // False for an empty result, which leaves the value null. With several
                    // matching rows only row 0 is mapped, so three rows still give one object.
                    if (queryResult.moveToFirst()) {
                        // Arguments are positional. position, duration, lastWatched and
                        // watchTimeSecs are all longs, so swapping two of them would compile and
                        // exchange their values without any error.
                        playbackProgress = new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        );
                    }
                    // Returned from inside try, so close() and query.c0() run before the caller
                    // sees the value.
                    return playbackProgress;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Serves kind 3 from call(), and any kind other than 0 when queryFirst() is called
            // directly. The body repeats case 0 line for line.
            default: {
                PlaybackProgress playbackProgress = null;
                // A new cursor is obtained on every invocation; only dao and query are shared with
                // the case 0 branch.
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    // For kind 3, an empty result leaves the value null, and call() passes that
                    // null straight back.
                    if (queryResult.moveToFirst()) {
                        playbackProgress = new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        );
                    }
                    return playbackProgress;
                } finally {
                    // Cleanup order matches case 0: close() first, then query.c0().
                    queryResult.close();
                    query.c0();
                }
            }
        }
    }

    /**
     * Returns all rows as a list of PlaybackProgress, empty when nothing matches. Cases 2, 4, 6,
     * 7, 8, 9 and 10 each carry their own copy of the lookup, loop and cleanup; case 1 forwards to
     * readAll(), and default holds one more copy. A change to the columns or conversions must be
     * repeated in every copy, and in queryFirst(), to keep the kinds consistent.
     */
    public final ArrayList queryList() {
        switch (this.kind) {
            // Kind 2 from call(). It builds its own list independently of the other cases.
            case 2: {
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    // Positions come from names, so the mapping does not depend on the column
                    // order of the query. Every name listed must still be present in the cursor.
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    // Sized from getCount(). Five rows give an initial capacity of 5 and exactly
                    // five elements on return.
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        // The isNull checks settle null before a getter runs for the three
                        // nullable columns. Because completedAt is boxed to Long, a stored 0 and a
                        // NULL stay distinct.
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    // Returned inside try, so close() and query.c0() both run before the caller
                    // gets the list.
                    return results;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Kind 6 from call(). It uses the same conversions as case 2, held as a separate copy.
            case 6: {
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    // If l1_2.I throws for any name, no row is mapped, and the exception leaves
                    // call() only after the finally block has run.
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        // isCompleted is compared with 0, so any nonzero stored integer, such as
                        // 2, still reads as completed.
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    return results;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Kind 9 from call(). The result is an ArrayList even when the query matches a single
            // row or none.
            case 9: {
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    // The count is read once. The loop still stops on moveToNext() returning
                    // false, not on this number.
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    return results;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Kind 8 from call(). Each call builds a new list, so changing it does not affect
            // results from later calls.
            case 8: {
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        // The four long columns are read with getLong, so values above the int
                        // range, such as 3000000000, are kept intact.
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    return results;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Kind 7 from call(). Its mapping is identical to the other numbered cases.
            case 7: {
                // Each branch obtains and closes its own cursor, and none survives past the
                // method. The list holds plain objects only.
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    return results;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Kind 4 from call(). An empty result gives an empty list rather than null.
            case 4: {
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    // A count of 0 is allowed; the list is then returned empty without the loop
                    // adding anything.
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    return results;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Kind 10 from call(), the highest kind with a case of its own.
            case 10: {
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        // seriesId, seasonNumber and episodeNumber are read as plain ints with no
                        // isNull check.
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    return results;
                } finally {
                    queryResult.close();
                    query.c0();
                }
            }
            // Kind 1 has no inline copy. readAll() does the mapping and the close() and query.c0()
            // steps, so none of them happen here.
            case 1: {
                return readAll();
            }
            // Taken by kinds 0, 3 and 5 when queryList() is called directly, and by any kind below
            // 0 or above 10. For example, 11 arrives through call()'s final return. It maps all
            // rows like the numbered cases.
            default: {
                Cursor queryResult = f_2.J(dao.__db, query);
                try {
                    int colStreamId = l1_2.I(queryResult, "streamId");
                    int colProfileId = l1_2.I(queryResult, "profileId");
                    int colServerKey = l1_2.I(queryResult, "serverKey");
                    int colPosition = l1_2.I(queryResult, "position");
                    int colDuration = l1_2.I(queryResult, "duration");
                    int colLastWatched = l1_2.I(queryResult, "lastWatched");
                    int colWatchTime = l1_2.I(queryResult, "watchTimeSecs");
                    int colSeriesId = l1_2.I(queryResult, "seriesId");
                    int colSeasonNumber = l1_2.I(queryResult, "seasonNumber");
                    int colEpisodeNumber = l1_2.I(queryResult, "episodeNumber");
                    int colContainerExt = l1_2.I(queryResult, "containerExtension");
                    int colIsCompleted = l1_2.I(queryResult, "isCompleted");
                    int colCompletedAt = l1_2.I(queryResult, "completedAt");
                    // An empty result makes a list of capacity 0, which is returned empty.
                    ArrayList results = new ArrayList(queryResult.getCount());
                    while (queryResult.moveToNext()) {
                        results.add(new PlaybackProgress(
                                queryResult.getInt(colStreamId),
                                queryResult.getInt(colProfileId),
                                queryResult.isNull(colServerKey) ? null : queryResult.getString(colServerKey),
                                queryResult.getLong(colPosition),
                                queryResult.getLong(colDuration),
                                queryResult.getLong(colLastWatched),
                                queryResult.getLong(colWatchTime),
                                queryResult.getInt(colSeriesId),
                                queryResult.getInt(colSeasonNumber),
                                queryResult.getInt(colEpisodeNumber),
                                queryResult.isNull(colContainerExt) ? null : queryResult.getString(colContainerExt),
                                queryResult.getInt(colIsCompleted) != 0,
                                queryResult.isNull(colCompletedAt) ? null : queryResult.getLong(colCompletedAt)
                        ));
                    }
                    return results;
                } finally {
                    // As in every other branch, the cursor is closed and then query.c0() is
                    // called, whether the try block returned or threw.
                    queryResult.close();
                    query.c0();
                }
            }
        }
    }
}
