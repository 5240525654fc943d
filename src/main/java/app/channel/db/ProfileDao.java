/*
 * Exposes the profiles table to coroutine callers. Each read binds a RoomSQLiteQuery and runs a
 * ProfileQuery whose kind sets the result: 0 gives a list ordered by createdAt, 1 and 2 give one
 * Profile or null, and 3 gives an Integer count. Each write passes the transaction flag to
 * CoroutinesRoom.execute, either through ProfileSaveTask, whose kind picks the adapter, or through
 * an inline callable for clearAll. The adapters and shared statements are built once in the
 * constructor, and callables reach them through this DAO's fields.
 */
package app.channel.db;

import android.os.CancellationSignal;

import com.lorvorio.playercore.data.model.Profile;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;

public final class ProfileDao {
    public final RoomDatabase database;
    public final InsertAdapter insertionAdapter;
    /**
     * ProfileSaveTask uses profileInsertAdapter for kind 1 and profileUpdateAdapter for any kind
     * other than 0 and 1.
     */
    public final ProfileUpsertAdapter profileInsertAdapter;
    public final ProfileUpsertAdapter profileUpdateAdapter;
    /**
     * Variant 0 sets isPriority = 0 on every row. setPriorityStatement, variant 1, sets isPriority
     * for one id and is used by ProfilePriorityUpdate. deleteAllStatement, variant 2, empties the
     * table.
     */
    public final ProfileStatement resetPriorityStatement;
    public final ProfileStatement setPriorityStatement;
    public final ProfileStatement deleteAllStatement;

    public ProfileDao(RoomDatabase localDatabase) {
        this.database = localDatabase;
        this.insertionAdapter = new InsertAdapter(this, localDatabase, 11);
        this.profileInsertAdapter = new ProfileUpsertAdapter(this, localDatabase, 0);
        this.profileUpdateAdapter = new ProfileUpsertAdapter(this, localDatabase, 1);
        this.resetPriorityStatement = new ProfileStatement(localDatabase, 0);
        this.setPriorityStatement = new ProfileStatement(localDatabase, 1);
        this.deleteAllStatement = new ProfileStatement(localDatabase, 2);
    }

    public final Object getAllProfiles(Continuation<? super List<Profile>> continuation) {
        // Returns the oldest profiles first. An empty table gives an empty list.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ProfileQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM profiles ORDER BY createdAt ASC", 0), 0), continuation);
    }

    public final Object getProfileById(int id, Continuation<? super Profile> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM profiles WHERE id = ? LIMIT 1", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ProfileQuery(this, query, 1), continuation);
    }

    /**
     * If several rows carry isPriority = 1, only one is returned, and with no ORDER BY, SQL does
     * not fix which one.
     */
    public final Object getPriority(Continuation<? super Profile> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM profiles WHERE isPriority = 1 LIMIT 1", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ProfileQuery(this, query, 2), continuation);
    }

    /**
     * Kind 3 falls to ProfileQuery's default branch, which reads column 0 of the first row as an
     * Integer.
     */
    public final Object getProfileCount(Continuation<? super Integer> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM profiles", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ProfileQuery(this, query, 3), continuation);
    }

    /** Inserts or replaces the profile and returns its row id (the new id when id was 0). */
    public final Object insertProfile(Profile profile, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new ProfileSaveTask(this, profile, 0), continuation);
    }

    /**
     * Builds the same kind-0 ProfileSaveTask as insertProfile, so the two methods behave
     * identically.
     */
    public final Object upsert(Profile profile, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new ProfileSaveTask(this, profile, 0), continuation);
    }

    /**
     * Kind 1 passes the profile to profileInsertAdapter.handle inside a transaction.
     */
    public final Object deleteProfile(Profile profile, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new ProfileSaveTask(this, profile, 1), continuation);
    }

    /**
     * Kind 2 passes the profile to profileUpdateAdapter.handle inside a transaction.
     */
    public final Object saveProfile(Profile profile, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new ProfileSaveTask(this, profile, 2), continuation);
    }

    public final Object clearAll(Continuation<? super Unit> continuation) {
        // The anonymous callable reads deleteAllStatement and database from this DAO and removes
        // every row in profiles.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquire, execute, mark success, end the transaction, then release. The release
                // sits in the outer finally so the shared statement is returned even on failure.
                SupportSQLiteStatement statement = deleteAllStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }
}
