package app.channel.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.lorvorio.playercore.data.model.Channel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for the channels table. A channel is keyed by streamId and streamType, so a series id that
 * equals a live or movie stream id is a row of its own.
 */
public final class ChannelDao {
    public final RoomDatabase database;
    public final InsertAdapter observer;
    public final ChannelStatement deleteAllStatement;
    public final ChannelStatement deleteStatement;

    public ChannelDao(RoomDatabase database) {
        this.database = database;
        this.observer = new InsertAdapter(this, database, 9);
        this.deleteAllStatement = new ChannelStatement(database, 0);
        this.deleteStatement = new ChannelStatement(database, 1);
    }

    private Object list(RoomSQLiteQuery query, int kind, Continuation<? super List<Channel>> continuation) {
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery(this, query, kind), continuation);
    }

    /** The genre text with its separators (as in splitKeywords) turned to spaces, after a space: "% word%" finds a word's start. */
    private static final String GENRE_WORDS = "' ' || replace(replace(replace(replace(genre, ',', ' '), '/', ' '), '|', ' '), ';', ' ')";

    private static void bindText(RoomSQLiteQuery query, int index, String value) {
        if (value == null) {
            query.bindNull(index);
        } else {
            query.bindString(index, value);
        }
    }

    public final Object getByStreamType(String streamType, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE streamType = ? ORDER BY sortOrder", 1);
        bindText(query, 1, streamType);
        return list(query, 0, continuation);
    }

    public final Object getByCategory(String categoryId, String streamType, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE categoryId = ? AND streamType = ? ORDER BY sortOrder", 2);
        bindText(query, 1, categoryId);
        bindText(query, 2, streamType);
        return list(query, 1, continuation);
    }

    /** A type's channels whose name contains the query or with a genre word that starts with it (home search, related items). */
    public final Object searchChannels(String query, String streamType, int limit, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE (name LIKE '%' || ? || '%' OR " + GENRE_WORDS + " LIKE '% ' || ? || '%') AND streamType = ? LIMIT ?", 4);
        bindText(statement, 1, query);
        bindText(statement, 2, query);
        bindText(statement, 3, streamType);
        statement.bindLong(4, limit);
        return list(statement, 2, continuation);
    }

    public final Object findChannelsByCategory(String streamType, String categoryId, int limit, int offset, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE streamType = ? AND categoryId = ? ORDER BY sortOrder LIMIT ? OFFSET ?", 4);
        bindText(query, 1, streamType);
        bindText(query, 2, categoryId);
        query.bindLong(3, limit);
        query.bindLong(4, offset);
        return list(query, 3, continuation);
    }

    public final Object findChannel(int streamId, String streamType, Continuation<? super Channel> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE streamId = ? AND streamType = ? LIMIT 1", 2);
        query.bindLong(1, streamId);
        bindText(query, 2, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery(this, query, 4), continuation);
    }

    public final Object getFavorites(String streamType, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE favorite = 1 AND streamType = ?", 1);
        bindText(query, 1, streamType);
        return list(query, 6, continuation);
    }

    /** Channel count per category of one type, for the category list badges. */
    public final Object countByCategory(String streamType, Continuation<? super List<CategoryCount>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT categoryId, COUNT(*) FROM channels WHERE streamType = ? GROUP BY categoryId", 1);
        bindText(query, 1, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery(this, query, 7), continuation);
    }

    public final Object countByType(String streamType, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM channels WHERE streamType = ?", 1);
        bindText(query, 1, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery(this, query, 8), continuation);
    }

    public final Object insertChannels(List<Channel> channels, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(3, this, channels), continuation);
    }

    public final Object deleteByStreamType(String streamType, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DbWriteTask(4, this, streamType), continuation);
    }

    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new TransactionTask(1, this), continuation);
    }

    /** A live or movie channel by its stream id alone (history rows do not keep the stream type). */
    public final Object findByStreamId(int streamId, Continuation<? super Channel> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE streamId = ? AND streamType != 'series' LIMIT 1", 1);
        query.bindLong(1, streamId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery(this, query, 4), continuation);
    }

    /** Channels whose name contains the query (search screen) or whose stream type is the query (surprise), at most limit of them. */
    public final Object searchChannels(int limit, String query, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE name LIKE '%' || ? || '%' OR streamType = ? ORDER BY name LIMIT ?", 3);
        bindText(statement, 1, query);
        bindText(statement, 2, query);
        statement.bindLong(3, limit);
        return list(statement, 2, continuation);
    }

    /** One page of a type's channels in list order. */
    public final Object getChannels(int limit, int offset, String streamType, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE streamType = ? ORDER BY sortOrder LIMIT ? OFFSET ?", 3);
        bindText(query, 1, streamType);
        query.bindLong(2, limit);
        query.bindLong(3, offset);
        return list(query, 2, continuation);
    }

    /** A type's best-rated channels; a missing or non-numeric rating counts as 0. */
    public final Object getTopChannels(int limit, String streamType, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE streamType = ? ORDER BY CAST(rating AS REAL) DESC, sortOrder LIMIT ?", 2);
        bindText(query, 1, streamType);
        query.bindLong(2, limit);
        return list(query, 2, continuation);
    }

    /**
     * A type's best-rated channels with a genre word that starts with the genre (separators as in
     * splitKeywords), so "Ação" finds "Ação, Drama" but not "Animação".
     */
    public final Object findChannelsByGenre(int limit, String genre, String streamType, Continuation<? super List<Channel>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE streamType = ? AND " + GENRE_WORDS + " LIKE '% ' || ? || '%' ORDER BY CAST(rating AS REAL) DESC LIMIT ?", 3);
        bindText(query, 1, streamType);
        bindText(query, 2, genre);
        query.bindLong(3, limit);
        return list(query, 2, continuation);
    }

    /**
     * Watched titles per category of one type: progress rows joined with their channel (an episode
     * counts for its series).
     */
    public final Object getViewedCounts(String streamType, Continuation<? super List<CategoryCount>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT c.categoryId, COUNT(*) FROM progress p INNER JOIN channels c ON c.streamId = CASE WHEN p.seriesId > 0 THEN p.seriesId ELSE p.streamId END AND (p.seriesId > 0) = (c.streamType = 'series') AND c.streamType = ? GROUP BY c.categoryId", 1);
        bindText(query, 1, streamType);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ChannelQuery(this, query, 7), continuation);
    }
}
