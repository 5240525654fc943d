/*
 * Runs one channel read against the database held by a ChannelDao and converts the cursor rows
 * into Channel objects, CategoryCount objects or an Integer, and can be submitted anywhere a
 * Callable is accepted. The kind chosen at construction decides the path in call(). Kinds 4 and 5
 * go to queryFirstChannel, kind 8 reads one nullable Integer inline, and all other kinds go to
 * queryChannels. Every path gets its Cursor from f_2.J and reads it. Then, in a finally block, it
 * closes the cursor and calls c0 on the stored query object, in that order.
 */
package app.channel.db;

import android.database.Cursor;

import com.lorvorio.playercore.data.model.Channel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import p2.f_2;
import r7.l1_2;
import app.invalidation.a0_2;
import app.invalidation.i0_2;

/**
 * Each instance fixes one ChannelDao, one query object of type i0_2 and one kind. The kind is not
 * range-checked, so unnamed values drop into the default branches, which build full Channel rows.
 */
public final class ChannelQuery implements Callable {
    /**
     * The same number is read by call(), queryChannels and queryFirstChannel and must mean the
     * same in each; for example 4 and 5 yield a single Channel and 8 a single Integer.
     */
    public final int kind;
    /**
     * Only its database field is read. That field is cast to a0_2 on every path, so it must hold
     * an a0_2 or ClassCastException is thrown before any cursor exists.
     */
    public final ChannelDao holder;
    /**
     * Passed to f_2.J to open the cursor, then has c0 called on it in every finally block.
     */
    public final i0_2 query;

    /**
     * Stores its arguments without checks; nothing touches the database until call() runs on the
     * caller's thread.
     */
    public ChannelQuery(ChannelDao channelDao, i0_2 roomSQLiteQuery, int i) {
        this.kind = i;
        this.holder = channelDao;
        this.query = roomSQLiteQuery;
    }

    /**
     * Backs kind 0: each row becomes a Channel, added in cursor order, so a result with no rows
     * gives an empty list and never null.
     */
    private ArrayList readChannels() {
        i0_2 roomSQLiteQuery = this.query;
        a0_2 roomDatabase = (a0_2) this.holder.database;
        // Every read in this class gets its cursor from f_2.J, with the database and the query as
        // the only arguments.
        Cursor query = f_2.J(roomDatabase, roomSQLiteQuery);
        try {
            // Each name goes through l1_2.I once, before any row is read. The int it returns is
            // the position that every getInt, getString and isNull call below uses for that
            // column.
            int columnIndexOrThrow = l1_2.I(query, "streamId");
            int columnIndexOrThrow2 = l1_2.I(query, "name");
            int columnIndexOrThrow3 = l1_2.I(query, "streamType");
            int columnIndexOrThrow4 = l1_2.I(query, "categoryId");
            int columnIndexOrThrow5 = l1_2.I(query, "streamIcon");
            int columnIndexOrThrow6 = l1_2.I(query, "containerExtension");
            int columnIndexOrThrow7 = l1_2.I(query, "rating");
            int columnIndexOrThrow8 = l1_2.I(query, "genre");
            int columnIndexOrThrow9 = l1_2.I(query, "plot");
            int columnIndexOrThrow10 = l1_2.I(query, "year");
            int columnIndexOrThrow11 = l1_2.I(query, "tmdbId");
            int columnIndexOrThrow12 = l1_2.I(query, "favorite");
            int columnIndexOrThrow13 = l1_2.I(query, "sortOrder");
            int columnIndexOrThrow14 = l1_2.I(query, "streamUrl");
            // Capacity is set from getCount(), so adding rows does not regrow the list; 300 rows
            // means one allocation of 300 slots.
            ArrayList arrayList = new ArrayList(query.getCount());
            // Starting before the first row, the loop visits each row once and stops when
            // moveToNext returns false.
            while (query.moveToNext()) {
                // streamId, favorite and sortOrder go straight to getInt with no isNull test; only
                // the text columns are null-checked.
                int i = query.getInt(columnIndexOrThrow);
                // A SQL NULL in any text column becomes a Java null instead of calling getString
                // on it.
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String string5 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                String string7 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                String string8 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                String string9 = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                String string10 = query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11);
                // favorite becomes a boolean by comparing it with 0, so 1 and 3 both give true.
                // The fourteen values must stay in the order the Channel constructor takes them.
                arrayList.add(new Channel(i, string, string2, string3, string4, string5, string6, string7, string8, string9, string10, query.getInt(columnIndexOrThrow12) != 0, query.getInt(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14)));
            }
            return arrayList;
        } finally {
            // Closing happens whether the loop completed or a lookup or read threw.
            query.close();
            // c0 is called after close, on every exit path.
            roomSQLiteQuery.c0();
        }
    }

    /**
     * call() routes kinds 4 and 5 here. The result is the first row as a Channel, or null when
     * there are no rows, and later rows are never read.
     */
    public final Channel queryFirstChannel() {
        String string;
        // Kind 4 has its own case, and everything else, kind 5 included, uses default; both run
        // the same mapping.
        switch (this.kind) {
            case 4:
                i0_2 roomSQLiteQuery = this.query;
                a0_2 roomDatabase = (a0_2) this.holder.database;
                // Opens the kind 4 cursor; the finally block below is responsible for closing it.
                Cursor query = f_2.J(roomDatabase, roomSQLiteQuery);
                try {
                    // All fourteen names are resolved even though at most one row is read, so a
                    // result lacking one of them fails before moveToFirst.
                    int columnIndexOrThrow = l1_2.I(query, "streamId");
                    int columnIndexOrThrow2 = l1_2.I(query, "name");
                    int columnIndexOrThrow3 = l1_2.I(query, "streamType");
                    int columnIndexOrThrow4 = l1_2.I(query, "categoryId");
                    int columnIndexOrThrow5 = l1_2.I(query, "streamIcon");
                    int columnIndexOrThrow6 = l1_2.I(query, "containerExtension");
                    int columnIndexOrThrow7 = l1_2.I(query, "rating");
                    int columnIndexOrThrow8 = l1_2.I(query, "genre");
                    int columnIndexOrThrow9 = l1_2.I(query, "plot");
                    int columnIndexOrThrow10 = l1_2.I(query, "year");
                    int columnIndexOrThrow11 = l1_2.I(query, "tmdbId");
                    int columnIndexOrThrow12 = l1_2.I(query, "favorite");
                    int columnIndexOrThrow13 = l1_2.I(query, "sortOrder");
                    int columnIndexOrThrow14 = l1_2.I(query, "streamUrl");
                    // This null starting value is what an empty kind 4 result returns.
                    Channel channel = null;
                    // When several rows match, whichever one the query orders first is returned.
                    if (query.moveToFirst()) {
                        int i = query.getInt(columnIndexOrThrow);
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        String string5 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        String string6 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string7 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        String string8 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                        String string9 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                        String string10 = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                        String string11 = query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11);
                        // Any nonzero favorite gives true.
                        boolean z = query.getInt(columnIndexOrThrow12) != 0;
                        int i2 = query.getInt(columnIndexOrThrow13);
                        // Both branches construct the same Channel; only the last argument
                        // differs, either null or the streamUrl text.
                        if (query.isNull(columnIndexOrThrow14)) {
                            string = null;
                            channel = new Channel(i, string2, string3, string4, string5, string6, string7, string8, string9, string10, string11, z, i2, string);
                        } else {
                            string = query.getString(columnIndexOrThrow14);
                            channel = new Channel(i, string2, string3, string4, string5, string6, string7, string8, string9, string10, string11, z, i2, string);
                        }
                    }
                    // Returned once the finally block has closed the cursor and called c0.
                    return channel;
                } finally {
                    // The kind 4 cursor is closed on both normal return and exception.
                    query.close();
                    // Called only after close, matching the order on every path.
                    roomSQLiteQuery.c0();
                }
            // Kind 5 and any other value passed here take this path, which reads only the first
            // row.
            default:
                i0_2 roomSQLiteQuery2 = this.query;
                a0_2 roomDatabase2 = (a0_2) this.holder.database;
                // Opens the cursor for the single-row default read.
                Cursor query2 = f_2.J(roomDatabase2, roomSQLiteQuery2);
                try {
                    int columnIndexOrThrow15 = l1_2.I(query2, "streamId");
                    int columnIndexOrThrow16 = l1_2.I(query2, "name");
                    int columnIndexOrThrow17 = l1_2.I(query2, "streamType");
                    int columnIndexOrThrow18 = l1_2.I(query2, "categoryId");
                    int columnIndexOrThrow19 = l1_2.I(query2, "streamIcon");
                    int columnIndexOrThrow20 = l1_2.I(query2, "containerExtension");
                    int columnIndexOrThrow21 = l1_2.I(query2, "rating");
                    int columnIndexOrThrow22 = l1_2.I(query2, "genre");
                    int columnIndexOrThrow23 = l1_2.I(query2, "plot");
                    int columnIndexOrThrow24 = l1_2.I(query2, "year");
                    int columnIndexOrThrow25 = l1_2.I(query2, "tmdbId");
                    int columnIndexOrThrow26 = l1_2.I(query2, "favorite");
                    int columnIndexOrThrow27 = l1_2.I(query2, "sortOrder");
                    int columnIndexOrThrow28 = l1_2.I(query2, "streamUrl");
                    // Returned unchanged, as null, if the kind 5 query has no rows.
                    Channel channel2 = null;
                    // Only the first row is mapped; anything after it is dropped when the cursor
                    // closes.
                    if (query2.moveToFirst()) {
                        int i3 = query2.getInt(columnIndexOrThrow15);
                        String string12 = query2.isNull(columnIndexOrThrow16) ? null : query2.getString(columnIndexOrThrow16);
                        String string13 = query2.isNull(columnIndexOrThrow17) ? null : query2.getString(columnIndexOrThrow17);
                        String string14 = query2.isNull(columnIndexOrThrow18) ? null : query2.getString(columnIndexOrThrow18);
                        String string15 = query2.isNull(columnIndexOrThrow19) ? null : query2.getString(columnIndexOrThrow19);
                        String string16 = query2.isNull(columnIndexOrThrow20) ? null : query2.getString(columnIndexOrThrow20);
                        String string17 = query2.isNull(columnIndexOrThrow21) ? null : query2.getString(columnIndexOrThrow21);
                        String string18 = query2.isNull(columnIndexOrThrow22) ? null : query2.getString(columnIndexOrThrow22);
                        String string19 = query2.isNull(columnIndexOrThrow23) ? null : query2.getString(columnIndexOrThrow23);
                        String string20 = query2.isNull(columnIndexOrThrow24) ? null : query2.getString(columnIndexOrThrow24);
                        String string21 = query2.isNull(columnIndexOrThrow25) ? null : query2.getString(columnIndexOrThrow25);
                        // Any nonzero favorite stored for the row gives true.
                        boolean z2 = query2.getInt(columnIndexOrThrow26) != 0;
                        int i4 = query2.getInt(columnIndexOrThrow27);
                        // A NULL streamUrl gives a Channel with a null last field.
                        if (query2.isNull(columnIndexOrThrow28)) {
                            string = null;
                            channel2 = new Channel(i3, string12, string13, string14, string15, string16, string17, string18, string19, string20, string21, z2, i4, string);
                        } else {
                            string = query2.getString(columnIndexOrThrow28);
                            channel2 = new Channel(i3, string12, string13, string14, string15, string16, string17, string18, string19, string20, string21, z2, i4, string);
                        }
                    }
                    // Either the first row's Channel or null.
                    return channel2;
                } finally {
                    // Closes the default-branch cursor on every exit.
                    query2.close();
                    // c0 follows close here as well.
                    roomSQLiteQuery2.c0();
                }
        }
    }

    /**
     * Covers all list kinds from call(). Kind 0 delegates to readChannels and kind 7 yields
     * CategoryCount objects. Kinds 1, 2, 3, 6, 9 and default all map the same fourteen columns
     * into Channel objects, so the SQL in this.query alone separates them.
     */
    public final ArrayList queryChannels() {
        String string;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                // readChannels opens and finishes its own cursor, so this branch closes nothing
                // for kind 0.
                return readChannels();
            case 1:
                // Kind 1 maps every row to a Channel and returns them in row order.
                i0_2 roomSQLiteQuery = this.query;
                a0_2 roomDatabase = (a0_2) this.holder.database;
                Cursor query = f_2.J(roomDatabase, roomSQLiteQuery);
                try {
                    int columnIndexOrThrow = l1_2.I(query, "streamId");
                    int columnIndexOrThrow2 = l1_2.I(query, "name");
                    int columnIndexOrThrow3 = l1_2.I(query, "streamType");
                    int columnIndexOrThrow4 = l1_2.I(query, "categoryId");
                    int columnIndexOrThrow5 = l1_2.I(query, "streamIcon");
                    int columnIndexOrThrow6 = l1_2.I(query, "containerExtension");
                    int columnIndexOrThrow7 = l1_2.I(query, "rating");
                    int columnIndexOrThrow8 = l1_2.I(query, "genre");
                    int columnIndexOrThrow9 = l1_2.I(query, "plot");
                    int columnIndexOrThrow10 = l1_2.I(query, "year");
                    int columnIndexOrThrow11 = l1_2.I(query, "tmdbId");
                    int columnIndexOrThrow12 = l1_2.I(query, "favorite");
                    int columnIndexOrThrow13 = l1_2.I(query, "sortOrder");
                    int columnIndexOrThrow14 = l1_2.I(query, "streamUrl");
                    // Assigned only in this branch, though declared above the switch.
                    arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        int i = query.getInt(columnIndexOrThrow);
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        String string5 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        String string6 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string7 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        String string8 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                        String string9 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                        String string10 = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                        String string11 = query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11);
                        // Any nonzero favorite gives true.
                        boolean z = query.getInt(columnIndexOrThrow12) != 0;
                        int i2 = query.getInt(columnIndexOrThrow13);
                        // Each arm adds exactly one Channel per row, so the list keeps cursor
                        // order.
                        if (query.isNull(columnIndexOrThrow14)) {
                            string = null;
                            arrayList.add(new Channel(i, string2, string3, string4, string5, string6, string7, string8, string9, string10, string11, z, i2, string));
                        } else {
                            string = query.getString(columnIndexOrThrow14);
                            arrayList.add(new Channel(i, string2, string3, string4, string5, string6, string7, string8, string9, string10, string11, z, i2, string));
                        }
                    }
                    // The finished kind 1 list, empty when nothing matched.
                    return arrayList;
                } finally {
                    // Runs for kind 1 on success and on exception.
                    query.close();
                    roomSQLiteQuery.c0();
                }
            // Kind 2 builds the same Channel list; only its query text sets it apart from kind 1.
            case 2:
                i0_2 roomSQLiteQuery2 = this.query;
                a0_2 roomDatabase2 = (a0_2) this.holder.database;
                Cursor query2 = f_2.J(roomDatabase2, roomSQLiteQuery2);
                try {
                    int columnIndexOrThrow15 = l1_2.I(query2, "streamId");
                    int columnIndexOrThrow16 = l1_2.I(query2, "name");
                    int columnIndexOrThrow17 = l1_2.I(query2, "streamType");
                    int columnIndexOrThrow18 = l1_2.I(query2, "categoryId");
                    int columnIndexOrThrow19 = l1_2.I(query2, "streamIcon");
                    int columnIndexOrThrow20 = l1_2.I(query2, "containerExtension");
                    int columnIndexOrThrow21 = l1_2.I(query2, "rating");
                    int columnIndexOrThrow22 = l1_2.I(query2, "genre");
                    int columnIndexOrThrow23 = l1_2.I(query2, "plot");
                    int columnIndexOrThrow24 = l1_2.I(query2, "year");
                    int columnIndexOrThrow25 = l1_2.I(query2, "tmdbId");
                    int columnIndexOrThrow26 = l1_2.I(query2, "favorite");
                    int columnIndexOrThrow27 = l1_2.I(query2, "sortOrder");
                    int columnIndexOrThrow28 = l1_2.I(query2, "streamUrl");
                    // An empty kind 2 result still returns a list, of size zero.
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        int i3 = query2.getInt(columnIndexOrThrow15);
                        String string12 = query2.isNull(columnIndexOrThrow16) ? null : query2.getString(columnIndexOrThrow16);
                        String string13 = query2.isNull(columnIndexOrThrow17) ? null : query2.getString(columnIndexOrThrow17);
                        String string14 = query2.isNull(columnIndexOrThrow18) ? null : query2.getString(columnIndexOrThrow18);
                        String string15 = query2.isNull(columnIndexOrThrow19) ? null : query2.getString(columnIndexOrThrow19);
                        String string16 = query2.isNull(columnIndexOrThrow20) ? null : query2.getString(columnIndexOrThrow20);
                        String string17 = query2.isNull(columnIndexOrThrow21) ? null : query2.getString(columnIndexOrThrow21);
                        String string18 = query2.isNull(columnIndexOrThrow22) ? null : query2.getString(columnIndexOrThrow22);
                        String string19 = query2.isNull(columnIndexOrThrow23) ? null : query2.getString(columnIndexOrThrow23);
                        String string20 = query2.isNull(columnIndexOrThrow24) ? null : query2.getString(columnIndexOrThrow24);
                        String string21 = query2.isNull(columnIndexOrThrow25) ? null : query2.getString(columnIndexOrThrow25);
                        boolean z2 = query2.getInt(columnIndexOrThrow26) != 0;
                        int i4 = query2.getInt(columnIndexOrThrow27);
                        // Only whether streamUrl is NULL separates these arms.
                        if (query2.isNull(columnIndexOrThrow28)) {
                            string = null;
                            arrayList2.add(new Channel(i3, string12, string13, string14, string15, string16, string17, string18, string19, string20, string21, z2, i4, string));
                        } else {
                            string = query2.getString(columnIndexOrThrow28);
                            arrayList2.add(new Channel(i3, string12, string13, string14, string15, string16, string17, string18, string19, string20, string21, z2, i4, string));
                        }
                    }
                    // Returned after close and c0.
                    return arrayList2;
                } finally {
                    // Closes the kind 2 cursor before c0 runs.
                    query2.close();
                    roomSQLiteQuery2.c0();
                }
            // Kind 3 also maps full Channel rows; a name missing from the result throws before the
            // list exists.
            case 3:
                i0_2 roomSQLiteQuery3 = this.query;
                a0_2 roomDatabase3 = (a0_2) this.holder.database;
                Cursor query3 = f_2.J(roomDatabase3, roomSQLiteQuery3);
                try {
                    int columnIndexOrThrow29 = l1_2.I(query3, "streamId");
                    int columnIndexOrThrow30 = l1_2.I(query3, "name");
                    int columnIndexOrThrow31 = l1_2.I(query3, "streamType");
                    int columnIndexOrThrow32 = l1_2.I(query3, "categoryId");
                    int columnIndexOrThrow33 = l1_2.I(query3, "streamIcon");
                    int columnIndexOrThrow34 = l1_2.I(query3, "containerExtension");
                    int columnIndexOrThrow35 = l1_2.I(query3, "rating");
                    int columnIndexOrThrow36 = l1_2.I(query3, "genre");
                    int columnIndexOrThrow37 = l1_2.I(query3, "plot");
                    int columnIndexOrThrow38 = l1_2.I(query3, "year");
                    int columnIndexOrThrow39 = l1_2.I(query3, "tmdbId");
                    int columnIndexOrThrow40 = l1_2.I(query3, "favorite");
                    int columnIndexOrThrow41 = l1_2.I(query3, "sortOrder");
                    int columnIndexOrThrow42 = l1_2.I(query3, "streamUrl");
                    // Presized to the kind 3 row count.
                    ArrayList arrayList3 = new ArrayList(query3.getCount());
                    while (query3.moveToNext()) {
                        int i5 = query3.getInt(columnIndexOrThrow29);
                        String string22 = query3.isNull(columnIndexOrThrow30) ? null : query3.getString(columnIndexOrThrow30);
                        String string23 = query3.isNull(columnIndexOrThrow31) ? null : query3.getString(columnIndexOrThrow31);
                        String string24 = query3.isNull(columnIndexOrThrow32) ? null : query3.getString(columnIndexOrThrow32);
                        String string25 = query3.isNull(columnIndexOrThrow33) ? null : query3.getString(columnIndexOrThrow33);
                        String string26 = query3.isNull(columnIndexOrThrow34) ? null : query3.getString(columnIndexOrThrow34);
                        String string27 = query3.isNull(columnIndexOrThrow35) ? null : query3.getString(columnIndexOrThrow35);
                        String string28 = query3.isNull(columnIndexOrThrow36) ? null : query3.getString(columnIndexOrThrow36);
                        String string29 = query3.isNull(columnIndexOrThrow37) ? null : query3.getString(columnIndexOrThrow37);
                        String string30 = query3.isNull(columnIndexOrThrow38) ? null : query3.getString(columnIndexOrThrow38);
                        String string31 = query3.isNull(columnIndexOrThrow39) ? null : query3.getString(columnIndexOrThrow39);
                        boolean z3 = query3.getInt(columnIndexOrThrow40) != 0;
                        int i6 = query3.getInt(columnIndexOrThrow41);
                        // A NULL streamUrl yields a null last argument; otherwise the column's
                        // text is passed.
                        if (query3.isNull(columnIndexOrThrow42)) {
                            string = null;
                            arrayList3.add(new Channel(i5, string22, string23, string24, string25, string26, string27, string28, string29, string30, string31, z3, i6, string));
                        } else {
                            string = query3.getString(columnIndexOrThrow42);
                            arrayList3.add(new Channel(i5, string22, string23, string24, string25, string26, string27, string28, string29, string30, string31, z3, i6, string));
                        }
                    }
                    return arrayList3;
                } finally {
                    query3.close();
                    roomSQLiteQuery3.c0();
                }
            // Kind 7 reads by position, not by name. Column 0 is the nullable text and column 1
            // the int count, so the SELECT must list them in that order.
            case 7:
                i0_2 roomSQLiteQuery4 = this.query;
                a0_2 roomDatabase4 = (a0_2) this.holder.database;
                Cursor query4 = f_2.J(roomDatabase4, roomSQLiteQuery4);
                try {
                    ArrayList arrayList4 = new ArrayList(query4.getCount());
                    while (query4.moveToNext()) {
                        // A row ("7", 15) becomes CategoryCount("7", 15), and a NULL first column
                        // gives CategoryCount(null, 15); column 1 has no isNull test.
                        arrayList4.add(new CategoryCount(query4.isNull(0) ? null : query4.getString(0), query4.getInt(1)));
                    }
                    return arrayList4;
                } finally {
                    // Closes the kind 7 cursor whether or not a read threw.
                    query4.close();
                    roomSQLiteQuery4.c0();
                }
            // Kind 6 maps full channel rows.
            case 6:
                i0_2 roomSQLiteQuery5 = this.query;
                a0_2 roomDatabase5 = (a0_2) this.holder.database;
                Cursor query5 = f_2.J(roomDatabase5, roomSQLiteQuery5);
                try {
                    int columnIndexOrThrow43 = l1_2.I(query5, "streamId");
                    int columnIndexOrThrow44 = l1_2.I(query5, "name");
                    int columnIndexOrThrow45 = l1_2.I(query5, "streamType");
                    int columnIndexOrThrow46 = l1_2.I(query5, "categoryId");
                    int columnIndexOrThrow47 = l1_2.I(query5, "streamIcon");
                    int columnIndexOrThrow48 = l1_2.I(query5, "containerExtension");
                    int columnIndexOrThrow49 = l1_2.I(query5, "rating");
                    int columnIndexOrThrow50 = l1_2.I(query5, "genre");
                    int columnIndexOrThrow51 = l1_2.I(query5, "plot");
                    int columnIndexOrThrow52 = l1_2.I(query5, "year");
                    int columnIndexOrThrow53 = l1_2.I(query5, "tmdbId");
                    int columnIndexOrThrow54 = l1_2.I(query5, "favorite");
                    int columnIndexOrThrow55 = l1_2.I(query5, "sortOrder");
                    int columnIndexOrThrow56 = l1_2.I(query5, "streamUrl");
                    // Sized to the kind 6 row count.
                    ArrayList arrayList5 = new ArrayList(query5.getCount());
                    while (query5.moveToNext()) {
                        int i7 = query5.getInt(columnIndexOrThrow43);
                        String string32 = query5.isNull(columnIndexOrThrow44) ? null : query5.getString(columnIndexOrThrow44);
                        String string33 = query5.isNull(columnIndexOrThrow45) ? null : query5.getString(columnIndexOrThrow45);
                        String string34 = query5.isNull(columnIndexOrThrow46) ? null : query5.getString(columnIndexOrThrow46);
                        String string35 = query5.isNull(columnIndexOrThrow47) ? null : query5.getString(columnIndexOrThrow47);
                        String string36 = query5.isNull(columnIndexOrThrow48) ? null : query5.getString(columnIndexOrThrow48);
                        String string37 = query5.isNull(columnIndexOrThrow49) ? null : query5.getString(columnIndexOrThrow49);
                        String string38 = query5.isNull(columnIndexOrThrow50) ? null : query5.getString(columnIndexOrThrow50);
                        String string39 = query5.isNull(columnIndexOrThrow51) ? null : query5.getString(columnIndexOrThrow51);
                        String string40 = query5.isNull(columnIndexOrThrow52) ? null : query5.getString(columnIndexOrThrow52);
                        String string41 = query5.isNull(columnIndexOrThrow53) ? null : query5.getString(columnIndexOrThrow53);
                        boolean z4 = query5.getInt(columnIndexOrThrow54) != 0;
                        int i8 = query5.getInt(columnIndexOrThrow55);
                        // A NULL streamUrl gives a null last argument; otherwise the text is used.
                        if (query5.isNull(columnIndexOrThrow56)) {
                            string = null;
                            arrayList5.add(new Channel(i7, string32, string33, string34, string35, string36, string37, string38, string39, string40, string41, z4, i8, string));
                        } else {
                            string = query5.getString(columnIndexOrThrow56);
                            arrayList5.add(new Channel(i7, string32, string33, string34, string35, string36, string37, string38, string39, string40, string41, z4, i8, string));
                        }
                    }
                    return arrayList5;
                } finally {
                    query5.close();
                    roomSQLiteQuery5.c0();
                }
            // Kind 9 maps full channel rows in cursor order.
            case 9:
                i0_2 roomSQLiteQuery7 = this.query;
                a0_2 roomDatabase7 = (a0_2) this.holder.database;
                Cursor query7 = f_2.J(roomDatabase7, roomSQLiteQuery7);
                try {
                    int columnIndexOrThrow57 = l1_2.I(query7, "streamId");
                    int columnIndexOrThrow58 = l1_2.I(query7, "name");
                    int columnIndexOrThrow59 = l1_2.I(query7, "streamType");
                    int columnIndexOrThrow60 = l1_2.I(query7, "categoryId");
                    int columnIndexOrThrow61 = l1_2.I(query7, "streamIcon");
                    int columnIndexOrThrow62 = l1_2.I(query7, "containerExtension");
                    int columnIndexOrThrow63 = l1_2.I(query7, "rating");
                    int columnIndexOrThrow64 = l1_2.I(query7, "genre");
                    int columnIndexOrThrow65 = l1_2.I(query7, "plot");
                    int columnIndexOrThrow66 = l1_2.I(query7, "year");
                    int columnIndexOrThrow67 = l1_2.I(query7, "tmdbId");
                    int columnIndexOrThrow68 = l1_2.I(query7, "favorite");
                    int columnIndexOrThrow69 = l1_2.I(query7, "sortOrder");
                    int columnIndexOrThrow70 = l1_2.I(query7, "streamUrl");
                    // Presized from getCount(), so zero rows gives an empty list.
                    ArrayList arrayList6 = new ArrayList(query7.getCount());
                    while (query7.moveToNext()) {
                        int i9 = query7.getInt(columnIndexOrThrow57);
                        String string42 = query7.isNull(columnIndexOrThrow58) ? null : query7.getString(columnIndexOrThrow58);
                        String string43 = query7.isNull(columnIndexOrThrow59) ? null : query7.getString(columnIndexOrThrow59);
                        String string44 = query7.isNull(columnIndexOrThrow60) ? null : query7.getString(columnIndexOrThrow60);
                        String string45 = query7.isNull(columnIndexOrThrow61) ? null : query7.getString(columnIndexOrThrow61);
                        String string46 = query7.isNull(columnIndexOrThrow62) ? null : query7.getString(columnIndexOrThrow62);
                        String string47 = query7.isNull(columnIndexOrThrow63) ? null : query7.getString(columnIndexOrThrow63);
                        String string48 = query7.isNull(columnIndexOrThrow64) ? null : query7.getString(columnIndexOrThrow64);
                        String string49 = query7.isNull(columnIndexOrThrow65) ? null : query7.getString(columnIndexOrThrow65);
                        String string50 = query7.isNull(columnIndexOrThrow66) ? null : query7.getString(columnIndexOrThrow66);
                        String string51 = query7.isNull(columnIndexOrThrow67) ? null : query7.getString(columnIndexOrThrow67);
                        boolean z5 = query7.getInt(columnIndexOrThrow68) != 0;
                        int i10 = query7.getInt(columnIndexOrThrow69);
                        // Only streamUrl differs between the two arms.
                        if (query7.isNull(columnIndexOrThrow70)) {
                            string = null;
                            arrayList6.add(new Channel(i9, string42, string43, string44, string45, string46, string47, string48, string49, string50, string51, z5, i10, string));
                        } else {
                            string = query7.getString(columnIndexOrThrow70);
                            arrayList6.add(new Channel(i9, string42, string43, string44, string45, string46, string47, string48, string49, string50, string51, z5, i10, string));
                        }
                    }
                    return arrayList6;
                } finally {
                    // Closes the kind 9 cursor on every exit.
                    query7.close();
                    roomSQLiteQuery7.c0();
                }
            // Negative kinds and kinds above 9 arrive here from call(). Kinds 4, 5 and 8 would
            // only land here if queryChannels were called directly, and would then also get a
            // Channel list.
            default:
                i0_2 roomSQLiteQuery8 = this.query;
                a0_2 roomDatabase8 = (a0_2) this.holder.database;
                Cursor query8 = f_2.J(roomDatabase8, roomSQLiteQuery8);
                try {
                    int columnIndexOrThrow71 = l1_2.I(query8, "streamId");
                    int columnIndexOrThrow72 = l1_2.I(query8, "name");
                    int columnIndexOrThrow73 = l1_2.I(query8, "streamType");
                    int columnIndexOrThrow74 = l1_2.I(query8, "categoryId");
                    int columnIndexOrThrow75 = l1_2.I(query8, "streamIcon");
                    int columnIndexOrThrow76 = l1_2.I(query8, "containerExtension");
                    int columnIndexOrThrow77 = l1_2.I(query8, "rating");
                    int columnIndexOrThrow78 = l1_2.I(query8, "genre");
                    int columnIndexOrThrow79 = l1_2.I(query8, "plot");
                    int columnIndexOrThrow80 = l1_2.I(query8, "year");
                    int columnIndexOrThrow81 = l1_2.I(query8, "tmdbId");
                    int columnIndexOrThrow82 = l1_2.I(query8, "favorite");
                    int columnIndexOrThrow83 = l1_2.I(query8, "sortOrder");
                    int columnIndexOrThrow84 = l1_2.I(query8, "streamUrl");
                    // Capacity matches the row count.
                    ArrayList arrayList7 = new ArrayList(query8.getCount());
                    while (query8.moveToNext()) {
                        int i11 = query8.getInt(columnIndexOrThrow71);
                        String string52 = query8.isNull(columnIndexOrThrow72) ? null : query8.getString(columnIndexOrThrow72);
                        String string53 = query8.isNull(columnIndexOrThrow73) ? null : query8.getString(columnIndexOrThrow73);
                        String string54 = query8.isNull(columnIndexOrThrow74) ? null : query8.getString(columnIndexOrThrow74);
                        String string55 = query8.isNull(columnIndexOrThrow75) ? null : query8.getString(columnIndexOrThrow75);
                        String string56 = query8.isNull(columnIndexOrThrow76) ? null : query8.getString(columnIndexOrThrow76);
                        String string57 = query8.isNull(columnIndexOrThrow77) ? null : query8.getString(columnIndexOrThrow77);
                        String string58 = query8.isNull(columnIndexOrThrow78) ? null : query8.getString(columnIndexOrThrow78);
                        String string59 = query8.isNull(columnIndexOrThrow79) ? null : query8.getString(columnIndexOrThrow79);
                        String string60 = query8.isNull(columnIndexOrThrow80) ? null : query8.getString(columnIndexOrThrow80);
                        String string61 = query8.isNull(columnIndexOrThrow81) ? null : query8.getString(columnIndexOrThrow81);
                        boolean z6 = query8.getInt(columnIndexOrThrow82) != 0;
                        int i12 = query8.getInt(columnIndexOrThrow83);
                        // A NULL streamUrl gives a null last argument.
                        if (query8.isNull(columnIndexOrThrow84)) {
                            string = null;
                            arrayList7.add(new Channel(i11, string52, string53, string54, string55, string56, string57, string58, string59, string60, string61, z6, i12, string));
                        } else {
                            string = query8.getString(columnIndexOrThrow84);
                            arrayList7.add(new Channel(i11, string52, string53, string54, string55, string56, string57, string58, string59, string60, string61, z6, i12, string));
                        }
                    }
                    // Rows appear in the order the query returned them.
                    return arrayList7;
                } finally {
                    // Closes the cursor for any unlisted kind, then c0 runs.
                    query8.close();
                    roomSQLiteQuery8.c0();
                }
        }
    }

    /**
     * Results vary by kind, hence the Object return type: a Channel list for most kinds, a
     * CategoryCount list for 7, one Channel or null for 4 and 5, and an Integer or null for 8. The
     * caller casts according to the kind it chose.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            // Kinds 0 to 3 each return a list from queryChannels.
            case 0:
                return queryChannels();
            case 1:
                return queryChannels();
            case 2:
                return queryChannels();
            case 3:
                return queryChannels();
            // Only these two kinds yield a single Channel rather than a list.
            case 4:
                return queryFirstChannel();
            case 5:
                return queryFirstChannel();
            // Kinds 6 and 7 return lists, with 7 holding CategoryCount objects.
            case 6:
                return queryChannels();
            case 7:
                return queryChannels();
            case 8:
                // num remains null both for an empty result and for a NULL in column 0 of the
                // first row; a first row holding 3 returns Integer 3.
                Integer num = null;
                i0_2 roomSQLiteQuery = this.query;
                a0_2 roomDatabase = (a0_2) this.holder.database;
                Cursor query = f_2.J(roomDatabase, roomSQLiteQuery);
                try {
                    // Reads only column 0 of the first row; other rows and columns are ignored.
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            num = Integer.valueOf(query.getInt(0));
                        }
                    }
                    return num;
                } finally {
                    // Closes the kind 8 cursor even when reading throws.
                    query.close();
                    // c0 runs last, as on every other path.
                    roomSQLiteQuery.c0();
                }
            // Kind 9 returns a Channel list.
            case 9:
                return queryChannels();
            // Any unnamed kind, negative ones too, gets a full Channel list.
            default:
                return queryChannels();
        }
    }
}
