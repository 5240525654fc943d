/*
 * Carries two untyped slots, store and value, plus a type tag, and each constructor fills them in
 * a shape that only some methods can read. The shapes are: a lock object with a LinkedHashMap of
 * work tokens, a Room database for the ai_cache queries, a Context with a lazily built backend
 * map, key and value strings for build, or a target object with a list of entries for addPair and
 * toString. Each method casts the slots to the types its shape needs, so calling it on another
 * shape fails at the cast or on a null.
 */
package app.channel.db;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.animation.Animation;


import com.lorvorio.playercore.data.model.AiCache;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;
import androidx.work.impl.StartStopToken;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.util.Objects;

import kotlin.collections.CollectionsKt;
import androidx.work.impl.model.WorkGenerationalId;

public final class DataHolder {
    /**
     * Tag set by the constructors; toString reads it only to pick the type 5 format, and every
     * other value falls back to Object.toString.
     */
    public int type;
    /**
     * First slot: a lock, database, Context, key string, entry list, int array or Animation,
     * depending on which constructor ran.
     */
    public Object store;
    /**
     * Second slot: the work map, backend map, value string, described object, float positions or
     * Animator; for createBackend, null marks a map not yet built.
     */
    public Object value;

    /**
     * Needs a List in store; each call appends one entry, so a null obj is recorded as "key=null"
     * and a repeated key is kept twice.
     */
    public final void addPair(String key, Object obj) {
        String entry = key + "=" + String.valueOf(obj);
        ((List) this.store).add(entry);
    }

    /**
     * Reports every missing part at once: store null with value "x" gives " key", both null gives
     * " key value", and the message becomes "Missing required properties: key value".
     */
    public final CrashlyticsReport.CustomAttribute build() {
        String missing;
        String keyPart = "";
        if (((String) this.store) == null) {
            keyPart = " key";
        }
        if (((String) this.value) != null) {
            missing = keyPart;
        } else {
            missing = keyPart + " value";
        }
        // Only an empty string means both parts were present, so the builder never receives a null
        // key or value.
        if (missing.isEmpty()) {
            return CrashlyticsReport.CustomAttribute.builder().setKey((String) this.store).setValue((String) this.value).build();
        }
        throw new IllegalStateException("Missing required properties:" + missing);
    }

    public final boolean hasEntry(WorkGenerationalId workId) {
        boolean containsKey;
        // Locks on store, the same monitor removeWork, takeAllByWorkSpecId and getOrCreate take,
        // so the lookup cannot interleave with a concurrent remove or insert.
        synchronized (this.store) {
            containsKey = ((Map) this.value).containsKey(workId);
        }
        return containsKey;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                return super.toString();
            case 1:
                return super.toString();
            case 2:
                return super.toString();
            case 3:
                return super.toString();
            case 4:
                return super.toString();
            case 5:
                // Type 5 prints the target's simple class name and the collected entries, for
                // example "Foo{a=1, b=2}" for entries "a=1" and "b=2", or "Foo{}" when the list is
                // empty.
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.value.getClass().getSimpleName());
                sb.append('{');
                int size = ((List) this.store).size();
                for (int i = 0; i < size; i++) {
                    sb.append((String) ((List) this.store).get(i));
                    // The separator goes only between entries, so no comma trails the last one.
                    if (i < size - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            case 6:
                return super.toString();
            case 7:
                return super.toString();
            case 8:
                return super.toString();
            case 9:
                return super.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Resolves a backend name to a newly constructed CctBackendFactory, building the name-to-class
     * map on the first call and reusing it afterwards; returns null when the name is unknown or
     * the class cannot be loaded or constructed.
     */
    public final CctBackendFactory createBackend(String name) {
        BaseBundle bundle;
        // Null means the map is not built yet; once assigned, even the empty map stops this branch
        // from running again, so missing metadata is not retried.
        if (((Map) this.value) == null) {
            Context context = (Context) this.store;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map backends;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.emptyMap();
            } else {
                backends = new HashMap();
                for (String key : bundle.keySet()) {
                    Object obj = bundle.get(key);
                    if ((obj instanceof String) && key.startsWith("backend:")) {
                        String names = (String) obj;
                        // Limit -1 keeps empty parts, which the isEmpty check drops: key
                        // "backend:com.example.Factory" with value "cct, ,beta" maps "cct" and
                        // "beta" to com.example.Factory and skips the blank part.
                        for (String part : names.split(",", -1)) {
                            String backendName = part.trim();
                            // A name listed under two keys is overwritten by the later put, so
                            // whichever key is iterated last wins.
                            if (!backendName.isEmpty()) {
                                // strip the "backend:" prefix to get the class name
                                backends.put(backendName, key.substring(8));
                            }
                        }
                    }
                }
            }
            this.value = backends;
        }
        String className = (String) ((Map) this.value).get(name);
        if (className == null) {
            return null;
        }
        try {
            // The class must be a CctBackendFactory subtype with a no-argument constructor;
            // otherwise asSubclass throws ClassCastException, which none of the catches below
            // handle.
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", String.format("Class %s is not found.", new Object[]{className}), e);
            return null;
        } catch (IllegalAccessException | InstantiationException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", new Object[]{className}), e);
            return null;
        } catch (NoSuchMethodException | InvocationTargetException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", new Object[]{className}), e);
            return null;
        }
    }

    /**
     * Reads the content column of at most one ai_cache row through Room's coroutine helper; a null
     * key binds SQL NULL, which the = comparison never matches.
     */
    public final Object getCachedContent(String cacheKey, Continuation<? super String> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT content FROM ai_cache WHERE cacheKey = ? LIMIT 1", 1);
        if (cacheKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, cacheKey);
        }
        // The false flag runs the read outside a transaction, and the fresh CancellationSignal
        // lets Room cancel the query when the coroutine is cancelled.
        return CoroutinesRoom.execute((RoomDatabase) this.store, false, new CancellationSignal(), new AiCacheQueryTask(this, query, 0), continuation);
    }

    /**
     * Same lookup as getCachedContent but selecting every column, with mode 1 passed to
     * AiCacheQueryTask instead of 0.
     */
    public final Object findCacheRow(String cacheKey, Continuation<? super AiCache> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ai_cache WHERE cacheKey = ? LIMIT 1", 1);
        if (cacheKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, cacheKey);
        }
        return CoroutinesRoom.execute((RoomDatabase) this.store, false, new CancellationSignal(), new AiCacheQueryTask(this, query, 1), continuation);
    }

    public final Object insertCache(AiCache aiCache, Continuation<? super Unit> continuation) {
        // Passing true makes Room run the DbWriteTask write inside a transaction.
        return CoroutinesRoom.execute((RoomDatabase) this.store, true, new DbWriteTask(0, this, aiCache), continuation);
    }

    /**
     * Returns the removed token, or null when workId had no entry; a null workId throws
     * NullPointerException before the lock is taken.
     */
    public final StartStopToken removeWork(WorkGenerationalId workId) {
        StartStopToken workRecord;
        Intrinsics.checkNotNullParameter(workId, "id");
        synchronized (this.store) {
            workRecord = (StartStopToken) ((Map) this.value).remove(workId);
        }
        return workRecord;
    }

    public final List takeAllByWorkSpecId(String workSpecId) {
        List list;
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        synchronized (this.store) {
            Map works = (Map) this.value;
            // Matches are copied into a separate map and removed afterwards, because removing from
            // works while iterating its entry set would throw ConcurrentModificationException.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator it = works.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (Intrinsics.areEqual(((WorkGenerationalId) entry.getKey()).getWorkSpecId(), workSpecId)) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            for (WorkGenerationalId workId : (Iterable<WorkGenerationalId>) linkedHashMap.keySet()) {
                ((Map) this.value).remove(workId);
            }
            // The result is a copy in the map's iteration order, empty when nothing matched, and
            // later map changes do not reach it.
            list = CollectionsKt.toList(linkedHashMap.values());
        }
        return list;
    }

    public final StartStopToken getOrCreate(WorkGenerationalId workId) {
        StartStopToken workRecord;
        // Lookup and insert run under one lock, so concurrent callers for the same id get the same
        // token instead of two.
        synchronized (this.store) {
            Map works = (Map) this.value;
            StartStopToken existing = (StartStopToken) works.get(workId);
            if (existing == null) {
                existing = new StartStopToken(workId);
                works.put(workId, existing);
            }
            workRecord = existing;
        }
        return workRecord;
    }

    /**
     * Three values placed at positions 0, 0.5 and 1, spaced evenly across the range.
     */
    public DataHolder(int first, int second, int third) {
        this.type = 1;
        this.store = new int[]{first, second, third};
        this.value = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Copies the boxed lists into parallel arrays sized by values; positions must have at least as
     * many entries and neither list may hold null, or get or unboxing throws.
     */
    public DataHolder(ArrayList values, ArrayList positions) {
        this.type = 1;
        int size = values.size();
        this.store = new int[size];
        this.value = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.store)[i] = ((Integer) values.get(i)).intValue();
            ((float[]) this.value)[i] = ((Float) positions.get(i)).floatValue();
        }
    }

    /**
     * Type 5 shape: a null target throws NullPointerException here, and store starts as an empty
     * list for addPair to fill.
     */
    public DataHolder(Object obj) {
        this.type = 5;
        Objects.requireNonNull(obj);
        this.value = obj;
        this.store = new ArrayList();
    }

    /**
     * Two values placed at positions 0 and 1.
     */
    public DataHolder(int first, int second) {
        this.type = 1;
        this.store = new int[]{first, second};
        this.value = new float[]{0.0f, 1.0f};
    }

    /**
     * Leaves value null: createBackend treats that as an unbuilt map when obj is a Context, and
     * build reports a missing value until value is assigned.
     */
    public DataHolder(int type, Object obj) {
        this.type = type;
        this.value = null;
        this.store = obj;
    }

    /**
     * Type 7 clears both slots and type 10 leaves them at their default null; any other type gets
     * a fresh lock object and an empty LinkedHashMap, the shape the work-map methods need.
     */
    public DataHolder(int type, boolean workMap) {
        this.type = type;
        if (type != 7) {
            if (type != 10) {
                this.store = new Object();
                this.value = new LinkedHashMap();
                return;
            }
            return;
        }
        this.store = null;
        this.value = null;
    }

    /**
     * Type 0 shape for the ai_cache methods, which cast store to RoomDatabase.
     */
    public DataHolder(RoomDatabase database) {
        this.type = 0;
        this.store = database;
        this.value = new InsertAdapter(this, database, 7);
    }

    /**
     * Type 2 keeps the Animation in store and leaves value null; the Animator constructor below
     * fills the opposite slot.
     */
    public DataHolder(Animation animation) {
        this.type = 2;
        this.store = animation;
        this.value = null;
    }

    public DataHolder(Animator animator) {
        this.type = 2;
        this.store = null;
        this.value = animator;
    }
}
