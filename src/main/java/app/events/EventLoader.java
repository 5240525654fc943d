/*
 * Database callbacks for the events of one context, selected by mode. Mode 0 resolves the context
 * id and answers whether any event row exists for it, giving FALSE when the context is unknown.
 * Other modes load up to the query limit of records: first for the given context, then for copies
 * of it with each other target until the limit fills. They then read the metadata rows for every
 * loaded id and rebuild each record that has metadata with those attributes added, keeping list
 * order.
 */
package app.events;

import android.database.sqlite.SQLiteDatabase;

import callback.ContentReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

/** Modo 0: diz se o contexto já tem eventos; outros modos: carrega os eventos com os metadados. */
public final class EventLoader implements DbFunction {
    /**
     * Fixed at construction; 0 makes apply return a Boolean, any other value returns the list of
     * records.
     */
    public final int mode;
    public final EventStore store;
    public final s4.i_2 context;

    public EventLoader(EventStore eventStore, s4.i_2 eventContext, int i) {
        this.mode = i;
        this.store = eventStore;
        this.context = eventContext;
    }

    @Override
    public final Object apply(Object object) {
        int i = this.mode;
        s4.i_2 eventContext = this.context;
        EventStore eventStore = this.store;
        switch (i) {
            case 0:
                Long lFindContextId = EventStore.findContextId((SQLiteDatabase) object, eventContext);
                // The existence query runs on the store's readable database, not on the database
                // passed in; forEachRow with the given row callback produces the Boolean.
                return lFindContextId == null ? Boolean.FALSE : (Boolean) EventStore.forEachRow(eventStore.readableDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{lFindContextId.toString()}), new androidx.media3.extractor.ts.a(17));
            default:
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;
                EventQuery eventQuery = eventStore.query;
                ArrayList<EventRecord> arrayListLoadRecords = eventStore.loadRecords(sQLiteDatabase, eventContext, eventQuery.limit);
                // Tops up the list target by target, skipping the context's own target, which was
                // loaded first. Example: limit 50 with 30 records already loaded leaves room for
                // 20 from the next target, and the loop stops as soon as the remaining room is
                // zero or less.
                for (p4.c_2 eventTarget : p4.c_2.values()) {
                    if (eventTarget != eventContext.c) {
                        int size = arrayListLoadRecords.size();
                        int i2 = eventQuery.limit;
                        if (i2 - size <= 0) {
                            break;
                        }
                        s4.i_2 eventContextWithTarget = eventContext.c(eventTarget);
                        arrayListLoadRecords.addAll(eventStore.loadRecords(sQLiteDatabase, eventContextWithTarget, i2 - size));
                    }
                }
                HashMap map = new HashMap();
                // Joins the loaded ids with commas and no trailing comma, e.g. ids 4, 7 and 9 give
                // event_id IN (4,7,9).
                StringBuilder sb = new StringBuilder("event_id IN (");
                for (int i3 = 0; i3 < arrayListLoadRecords.size(); i3++) {
                    sb.append(arrayListLoadRecords.get(i3).id);
                    if (i3 < arrayListLoadRecords.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                // The map is filled per event id and read below as a Set of EventAttribute for
                // each id.
                EventStore.forEachRow(sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new ContentReceiver(19, map));
                ListIterator<EventRecord> listIterator = arrayListLoadRecords.listIterator();
                while (listIterator.hasNext()) {
                    EventRecord next = listIterator.next();
                    // Records without metadata stay as loaded; the others are replaced in place
                    // through the iterator, so order is kept.
                    if (map.containsKey(next.id)) {
                        t7.b_2 metadataBuilder = next.schema.c();
                        long j = next.id;
                        Iterator it = ((Set) map.get(j)).iterator();
                        while (it.hasNext()) {
                            EventAttribute eventAttribute = (EventAttribute) it.next();
                            metadataBuilder.a(eventAttribute.key, eventAttribute.value);
                        }
                        // The replacement keeps the original id and timestamp and carries the
                        // builder result with every attribute added.
                        listIterator.set(new EventRecord(j, next.timestamp, metadataBuilder.c()));
                    }
                }
                return arrayListLoadRecords;
        }
    }
}
