/*
 * Sets isPriority on the profile with the given id, using the DAO's shared setPriorityStatement
 * inside a transaction, and returns Unit.
 */
package app.channel.db;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProfilePriorityUpdate implements Callable {
    public final ProfileDao dao;
    public final boolean isPriority;
    public final int id;

    public ProfilePriorityUpdate(ProfileDao profileDao, int i) {
        this.dao = profileDao;
        // The only constructor fixes this to true, so the bound value is 1. This update does not
        // clear the flag on other profiles.
        this.isPriority = true;
        this.id = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ProfileStatement profileStatement = this.dao.setPriorityStatement;
        RoomDatabase database = this.dao.database;
        SupportSQLiteStatement statement = profileStatement.acquire();
        // Placeholder 1 is isPriority and placeholder 2 is id, matching "UPDATE profiles SET
        // isPriority = ? WHERE id = ?".
        statement.bindLong(1, this.isPriority ? 1L : 0L);
        statement.bindLong(2, this.id);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // If executeUpdateDelete throws, success is never marked and endTransaction rolls
                // back. The statement is still released by the outer finally.
                database.endTransaction();
            }
        } finally {
            profileStatement.release(statement);
        }
    }
}
