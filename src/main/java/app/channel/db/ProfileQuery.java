/*
 * Runs one bound query on the profiles table for a ProfileDao and converts the cursor according to
 * kind. call() dispatches: kind 0 maps every row into a Profile list, kinds 1 and 2 go to
 * getProfile for the first row or null, and any other kind reads column 0 as a nullable Integer,
 * as needed for the count query. Both branches of getProfile do the same mapping. Every path
 * closes the cursor and releases the bound query in a finally, so an instance runs its query once.
 */
package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.Profile;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ProfileQuery implements Callable {
    /**
     * ProfileDao passes 0 from getAllProfiles, 1 from getProfileById, 2 from getPriority and 3
     * from getProfileCount.
     */
    public final int kind;
    public final ProfileDao dao;
    public final RoomSQLiteQuery statement;

    public ProfileQuery(ProfileDao profileDao, RoomSQLiteQuery boundQuery, int i) {
        this.kind = i;
        this.dao = profileDao;
        this.statement = boundQuery;
    }

    /**
     * Reads only the first row and returns null when there is none. For example,
     * getProfileById(42) with no row for id 42 yields null. Case 1 and the default branch are
     * line-for-line the same.
     */
    public final Profile getProfile() {
        String name;
        String themeColor;
        switch (this.kind) {
            case 1: {
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                // No cursor copy is made and no cancellation signal is passed.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // All eight columns must exist, or getColumnIndexOrThrow throws before the
                    // first row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
                    int isKidsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isKids");
                    int pinHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinHash");
                    int themeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "themeColor");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int isPriorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPriority");
                    Profile profile = null;
                    if (cursor.moveToFirst()) {
                        // id, isKids, createdAt and isPriority are read with no null check. name,
                        // avatarUrl, pinHash and themeColor are tested with isNull.
                        int id = cursor.getInt(idIndex);
                        if (cursor.isNull(nameIndex)) {
                            name = null;
                        } else {
                            name = cursor.getString(nameIndex);
                        }
                        String avatarUrl = cursor.isNull(avatarUrlIndex) ? null : cursor.getString(avatarUrlIndex);
                        // Any nonzero stored value counts as a kids profile: 0 gives false, while
                        // 1 or 2 give true.
                        boolean isKids = true;
                        if (cursor.getInt(isKidsIndex) == 0) {
                            isKids = false;
                        }
                        String pinHash = cursor.isNull(pinHashIndex) ? null : cursor.getString(pinHashIndex);
                        if (cursor.isNull(themeColorIndex)) {
                            themeColor = null;
                        } else {
                            themeColor = cursor.getString(themeColorIndex);
                        }
                        // isPriority uses the same nonzero rule. The argument order must match the
                        // Profile constructor: id, name, avatarUrl, isKids, pinHash, themeColor,
                        // createdAt, isPriority.
                        profile = new Profile(id, name, avatarUrl, isKids, pinHash, themeColor, cursor.getLong(createdAtIndex), cursor.getInt(isPriorityIndex) != 0);
                    }
                    return profile;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Serves kind 2, from getPriority, and any other kind that reaches getProfile
            // directly, with the same mapping as case 1.
            default: {
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
                    int isKidsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isKids");
                    int pinHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinHash");
                    int themeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "themeColor");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int isPriorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPriority");
                    Profile profile = null;
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        if (cursor.isNull(nameIndex)) {
                            name = null;
                        } else {
                            name = cursor.getString(nameIndex);
                        }
                        String avatarUrl = cursor.isNull(avatarUrlIndex) ? null : cursor.getString(avatarUrlIndex);
                        boolean isKids = true;
                        if (cursor.getInt(isKidsIndex) == 0) {
                            isKids = false;
                        }
                        String pinHash = cursor.isNull(pinHashIndex) ? null : cursor.getString(pinHashIndex);
                        if (cursor.isNull(themeColorIndex)) {
                            themeColor = null;
                        } else {
                            themeColor = cursor.getString(themeColorIndex);
                        }
                        profile = new Profile(id, name, avatarUrl, isKids, pinHash, themeColor, cursor.getLong(createdAtIndex), cursor.getInt(isPriorityIndex) != 0);
                    }
                    return profile;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String name;
        String avatarUrl;
        switch (this.kind) {
            case 0: {
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
                    int isKidsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isKids");
                    int pinHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinHash");
                    int themeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "themeColor");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int isPriorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPriority");
                    // The list is presized from the row count. An empty table gives an empty list.
                    ArrayList profiles = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        if (cursor.isNull(nameIndex)) {
                            name = null;
                        } else {
                            name = cursor.getString(nameIndex);
                        }
                        if (cursor.isNull(avatarUrlIndex)) {
                            avatarUrl = null;
                        } else {
                            avatarUrl = cursor.getString(avatarUrlIndex);
                        }
                        boolean isKids = true;
                        if (cursor.getInt(isKidsIndex) == 0) {
                            isKids = false;
                        }
                        // Applies the same null checks and nonzero rules as getProfile, written
                        // inline.
                        profiles.add(new Profile(id, name, avatarUrl, isKids, cursor.isNull(pinHashIndex) ? null : cursor.getString(pinHashIndex), cursor.isNull(themeColorIndex) ? null : cursor.getString(themeColorIndex), cursor.getLong(createdAtIndex), cursor.getInt(isPriorityIndex) != 0));
                    }
                    return profiles;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            case 1:
                return getProfile();
            case 2:
                return getProfile();
            // Reads column 0 of the first row, as returned by the COUNT(*) query. Three profiles
            // give Integer 3. The result is null only when there is no row or the value is NULL.
            default: {
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            return Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}
