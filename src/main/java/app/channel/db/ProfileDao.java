package app.channel.db;

import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;

import app.invalidation.BoundQuery;
import app.invalidation.LocalDatabase;
import coroutines.CoroutineHelpers;
import persistence.InsertAdapter;

/**
 * Holds the adapters and prepared statements for the profiles table. They are created once per DAO
 * and reused by the task classes.
 */
public final class ProfileDao {
    public final LocalDatabase database;
    public final InsertAdapter insertionAdapter;
    public final ProfileUpsertAdapter profileInsertAdapter;
    public final ProfileUpsertAdapter profileUpdateAdapter;
    /**
     * resetPriorityStatement clears isPriority on every profile. setPriorityStatement sets it for
     * one id and is the one ProfilePriorityUpdate uses.
     */
    public final ProfileStatement resetPriorityStatement;
    public final ProfileStatement setPriorityStatement;

    public ProfileDao(LocalDatabase localDatabase) {
        this.database = localDatabase;
        this.insertionAdapter = new InsertAdapter(this, localDatabase, 11);
        this.profileInsertAdapter = new ProfileUpsertAdapter(this, localDatabase, 0);
        this.profileUpdateAdapter = new ProfileUpsertAdapter(this, localDatabase, 1);
        this.resetPriorityStatement = new ProfileStatement(localDatabase, 0);
        this.setPriorityStatement = new ProfileStatement(localDatabase, 1);
        new ProfileStatement(localDatabase, 2);
    }

    public final Object getAllProfiles(Continuation continuation) {
        // The query has no placeholders, so 0 is passed to acquire. Rows come oldest first by
        // createdAt.
        return CoroutineHelpers.execute(this.database, new CancellationSignal(), new ProfileQuery(this, BoundQuery.acquire(0, "SELECT * FROM profiles ORDER BY createdAt ASC"), 0), continuation);
    }

    public final Object getProfileById(int id, Continuation continuation) {
        // LIMIT 1 together with kind 1 gives a single Profile, or null when no profile has this
        // id.
        BoundQuery query = BoundQuery.acquire(1, "SELECT * FROM profiles WHERE id = ? LIMIT 1");
        query.bindLong(1, id);
        return CoroutineHelpers.execute(this.database, new CancellationSignal(), new ProfileQuery(this, query, 1), continuation);
    }
}
