/*
 * Runs one of three database callbacks chosen by mode. Mode 0 clears the dropped-event table and
 * stamps the last metrics upload time from the store's clock. Mode 1 and every other mode walk a
 * cursor and report each row to the store as dropped, with reason MESSAGE_TOO_OLD for mode 1 and
 * MAX_RETRIES_REACHED otherwise.
 */
package app.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.media3.exoplayer.analytics.n_2;

/** Modo 0: limpa os eventos descartados; demais modos: reporta os descartes lidos do cursor. */
public final class EventCleanup implements DbFunction {
    /**
     * Fixed at construction; it decides how apply casts its argument, so callers must pass a
     * SQLiteDatabase for 0 and a Cursor for any other value.
     */
    public final int mode;
    public final EventStore store;

    public EventCleanup(EventStore eventStore, int i) {
        this.mode = i;
        this.store = eventStore;
    }

    @Override
    public final Object apply(Object object) {
        int i = this.mode;
        EventStore eventStore = this.store;
        switch (i) {
            case 0:
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;
                sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
                // Runs only after the delete has executed; the clock reading is concatenated
                // straight into the SQL text as a number.
                sQLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + ((a5.c_2) eventStore.clock).a()).execute();
                return null;
            case 1:
                Cursor cursor = (Cursor) object;
                while (cursor.moveToNext()) {
                    // Column 0 is read as an int and column 1 as a string, so the query behind
                    // this cursor must select them in that order.
                    eventStore.reportDropped(new n_2(cursor.getInt(0), cursor.getString(1), v4.c_2.MESSAGE_TOO_OLD));
                }
                return null;
            default:
                Cursor cursor2 = (Cursor) object;
                while (cursor2.moveToNext()) {
                    eventStore.reportDropped(new n_2(cursor2.getInt(0), cursor2.getString(1), v4.c_2.MAX_RETRIES_REACHED));
                }
                return null;
        }
    }
}
