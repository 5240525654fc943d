/*
 * Binds profile rows for Room's delete-or-update adapter, which binds and runs the statement once
 * per profile; the kind picks the statement in createQuery and how many arguments bind fills.
 */
package app.channel.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvorio.playercore.data.model.Profile;

/**
 * Kind 0 deletes a profile by id; any other kind rewrites every column of the row with that id.
 */
public final class ProfileUpsertAdapter extends EntityDeletionOrUpdateAdapter<Profile> {
    public final int kind;
    public final ProfileDao dao;

    public ProfileUpsertAdapter(ProfileDao dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        if (this.kind == 0) {
            return "DELETE FROM `profiles` WHERE `id` = ?";
        }
        // The id is bound twice, at 1 as the new value and at 9 as the match, both from getId, so
        // the row keeps its key; OR ABORT undoes just this statement on a constraint conflict.
        return "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`avatarUrl` = ?,`isKids` = ?,`pinHash` = ?,`themeColor` = ?,`createdAt` = ?,`isPriority` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Profile profile) {
        statement.bindLong(1, profile.getId());
        // The delete has only the id placeholder, so binding stops here.
        if (this.kind == 0) {
            return;
        }
        statement.bindString(2, profile.getName());
        statement.bindString(3, profile.getAvatarUrl());
        statement.bindLong(4, profile.isKids() ? 1L : 0L);
        if (profile.getPinHash() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, profile.getPinHash());
        }
        statement.bindString(6, profile.getThemeColor());
        statement.bindLong(7, profile.getCreatedAt());
        statement.bindLong(8, profile.isPriority() ? 1L : 0L);
        statement.bindLong(9, profile.getId());
    }
}
