/*
 * Performs one profile write for ProfileDao inside a transaction opened on the DAO's database.
 * call() handles kind 0 itself and hands every other kind to saveProfile, which picks the adapter.
 * ProfileDao uses kind 0 for insertProfile and upsert, 1 for deleteProfile and 2 for saveProfile.
 */
package app.channel.db;

import com.lorvorio.playercore.data.model.Profile;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes one Profile in its own transaction. Kind 0 inserts through insertionAdapter and returns
 * the new row id as a Long. Kind 1 goes through profileInsertAdapter and any other kind through
 * profileUpdateAdapter; both return Unit.INSTANCE.
 */
public final class ProfileSaveTask implements Callable {
    public final int kind;
    public final ProfileDao dao;
    public final Profile profile;

    public ProfileSaveTask(ProfileDao profileDao, Profile profile, int i) {
        this.kind = i;
        this.dao = profileDao;
        this.profile = profile;
    }

    /**
     * Reached from call for any kind other than 0. If it is called directly with kind 0, it takes
     * the default branch and uses profileUpdateAdapter.
     */
    public final Unit saveProfile() {
        switch (this.kind) {
            case 1: {
                RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    this.dao.profileInsertAdapter.handle(this.profile);
                    // Success is marked only after handle returns. An exception skips this line,
                    // so endTransaction rolls the write back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    this.dao.profileUpdateAdapter.handle(this.profile);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0: {
                RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    InsertAdapter insertAdapter = this.dao.insertionAdapter;
                    Profile profile = this.profile;
                    // The insert statement is acquired inside the transaction. The inner finally
                    // returns it to the adapter before commit, even if bind or executeInsert
                    // throws.
                    SupportSQLiteStatement statement = insertAdapter.acquire();
                    Long rowId;
                    try {
                        insertAdapter.bind(statement, profile);
                        // executeInsert returns the inserted row id, or -1 if no row was inserted
                        // without an exception being thrown.
                        rowId = Long.valueOf(statement.executeInsert());
                    } finally {
                        insertAdapter.release(statement);
                    }
                    // The transaction is committed only after the statement has been released and
                    // the row id captured.
                    database.setTransactionSuccessful();
                    return rowId;
                } finally {
                    database.endTransaction();
                }
            }
            case 1:
                return saveProfile();
            default:
                return saveProfile();
        }
    }
}
