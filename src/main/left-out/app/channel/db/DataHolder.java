/*
 * Packs two untyped slots, store and value, and a type tag into one class whose constructors set
 * up different shapes for particular methods. The shapes are: a lock with a LinkedHashMap of work
 * records, a database for ai_cache queries, a Context with a lazily built backend map, key and
 * value strings, a key size and variant, a binding with saved padding for insets, an executor with
 * a write task for the settings callback, or a target with an entry list. Each method casts the
 * slots to its own shape, so calling it on another shape fails at the cast or on a null.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.recyclerview.widget.b1_2;

import com.lorvorio.playercore.data.model.AiCache;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.coroutines.Continuation;

import app.collections.CollectionUtils;
import app.components.Component;
import app.components.ComponentKey;
import app.core.InsetsListener;
import app.core.SystemInsets;
import app.coroutines.CoroutineHelpers;
import app.crash.CrashReporter;
import app.crypto.KeyTemplate;
import app.crypto.KeyVariant;
import app.database.BoundQuery;
import app.database.SqlDatabase;
import app.invalidation.ViewHolderBinding;
import app.graphics.InsetValues;
import app.lang.Checks;
import app.session.ClientSnapshot;
import app.settings.AppSettings;
import app.tasks.SettingsResult;
import app.tasks.SuccessHandler;
import app.text.StringFormatter;
import app.work2.WorkRecord;
import app.util.CursorUtil;
import app.util.ImmutablePair;
import app.view.LayoutUtils;
import app.work.InsertAdapter;
import app.work.WorkHolder;
import app.work.WorkId;

public final class DataHolder implements InsetsListener, SuccessHandler {
    /**
     * Tag set by the constructors; toString reads it only to pick the type 5 format.
     */
    public int type;
    /**
     * First slot: a lock, database, Context, key string, key size, binding, executor, entry list,
     * buffer wrapper, int array or Animation, depending on the constructor.
     */
    public Object store;
    /**
     * Second slot: the work map, backend map, value string, variant, saved padding, write task,
     * described object, byte buffer, float positions, component map or Animator.
     */
    public Object value;

    /**
     * Type 7 default: store starts null and value holds KeyVariant.DEFAULT, so buildKeyTemplate
     * throws until an Integer key size is placed in store.
     */
    public DataHolder() {
        this(7, (DismissDialogListener) null);
    }

    /**
     * Needs a List in store; each call appends one entry, and repeated keys are kept.
     */
    public final void addPair(String key, Object obj) {
        String entry = StringFormatter.join(key, "=", String.valueOf(obj));
        ((List) this.store).add(entry);
    }

    /**
     * Collects every missing part before throwing: with both slots null the message ends " key
     * value", and with only store null it ends " key".
     */
    public final ImmutablePair build() {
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
        if (missing.isEmpty()) {
            return new ImmutablePair((String) this.store, (String) this.value);
        }
        throw new IllegalStateException("Missing required properties:" + missing);
    }

    /**
     * Reapplies window insets to a view using the padding saved in value, and returns the same
     * insets object it was given.
     */
    @Override
    public final SystemInsets applyWindowInsets(View view, SystemInsets windowInsets) {
        ViewHolderBinding viewHolderBinding = (ViewHolderBinding) this.store;
        b1_2 initialPadding = (b1_2) this.value;
        // start, end and bottom come from the padding saved at construction, so each pass adds
        // insets to those fixed values rather than to padding an earlier pass already grew.
        int start = initialPadding.a;
        int end = initialPadding.c;
        int bottom = initialPadding.d;
        // getClass() throws NullPointerException when store is null, before any inset is read.
        viewHolderBinding.getClass();
        InsetValues systemBars = windowInsets.impl.getInsets(7);
        InsetValues gestureInsets = windowInsets.impl.getInsets(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) viewHolderBinding.behavior;
        bottomSheetBehavior.w = systemBars.top;
        boolean isLayoutRtl = LayoutUtils.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.o) {
            // When o is true, the bottom inset is also written to v and the new bottom padding is
            // that inset plus the saved bottom.
            paddingBottom = (bottomSheetBehavior.v = windowInsets.getBottomInset()) + bottom;
        }
        boolean padLeft = bottomSheetBehavior.p;
        int left = systemBars.left;
        if (padLeft) {
            // In right-to-left layouts the saved end value goes on the left: with start 16, end 8
            // and a left inset of 24, the left padding is 40 left-to-right and 32 right-to-left.
            paddingLeft = left + (isLayoutRtl ? end : start);
        }
        boolean padRight = bottomSheetBehavior.q;
        int right = systemBars.right;
        if (padRight) {
            // The right side mirrors this, using end in left-to-right layouts and start in
            // right-to-left ones.
            paddingRight = right + (!isLayoutRtl ? end : start);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginLeft = bottomSheetBehavior.s;
        // marginsChanged ends true only when the left or right margin was rewritten, so
        // setLayoutParams runs at most once and only when a margin actually moved.
        boolean marginsChanged = true;
        boolean leftMarginChanged;
        if (!marginLeft || marginLayoutParams.leftMargin == left) {
            leftMarginChanged = false;
        } else {
            marginLayoutParams.leftMargin = left;
            leftMarginChanged = true;
        }
        if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != right) {
            marginLayoutParams.rightMargin = right;
        } else {
            marginsChanged = leftMarginChanged;
        }
        // A top margin change always triggers setLayoutParams; otherwise it runs only if a side
        // margin changed.
        if (!bottomSheetBehavior.u || marginLayoutParams.topMargin == systemBars.top) {
            if (marginsChanged) {
                view.setLayoutParams(marginLayoutParams);
            }
        } else {
            marginLayoutParams.topMargin = systemBars.top;
            view.setLayoutParams(marginLayoutParams);
        }
        // Top padding keeps its current value; only left, right and bottom follow the insets.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean gestureInsetsEnabled = viewHolderBinding.gestureInsetsEnabled;
        if (gestureInsetsEnabled) {
            bottomSheetBehavior.m = gestureInsets.bottom;
        }
        // P() runs only after v or m was written above.
        if (bottomSheetBehavior.o || gestureInsetsEnabled) {
            bottomSheetBehavior.P();
        }
        return windowInsets;
    }

    /**
     * Requires an Integer key size in store and a KeyVariant in value; the key size is checked
     * first, so a holder missing both reports "Key size is not set".
     */
    public final KeyTemplate buildKeyTemplate() throws GeneralSecurityException {
        if (((Integer) this.store) == null) {
            throw new GeneralSecurityException("Key size is not set");
        } else if (((KeyVariant) this.value) != null) {
            return new KeyTemplate((Integer) this.store, (KeyVariant) this.value);
        } else {
            throw new GeneralSecurityException("Variant is not set");
        }
    }

    /**
     * Copies value into a new unmodifiable HashMap so later changes to the holder's map don't
     * reach the snapshot; a null map becomes an empty one, and store is passed on even when null.
     */
    public final ClientSnapshot buildSnapshot() {
        Map map = (Map) this.value;
        if (map == null) {
            map = Collections.emptyMap();
        } else {
            map = Collections.unmodifiableMap(new HashMap(map));
        }
        return new ClientSnapshot((String) this.store, map);
    }

    public final boolean hasEntry(WorkId workId) {
        boolean containsKey;
        // Locks on store, the monitor shared with removeWork, takeAllByWorkSpecId and getOrCreate.
        synchronized (this.store) {
            containsKey = ((Map) this.value).containsKey(workId);
        }
        return containsKey;
    }

    /**
     * Settings callback for the type 9 shape: value is a DbWriteTask whose target is a WorkHolder
     * holding the CrashReporter, and store is the executor used for sending.
     */
    @Override
    public final SettingsResult then(Object obj) {
        // A null settings object only logs a warning; both branches reach the same return, so the
        // caller sees no failure either way.
        if (((AppSettings) obj) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
        } else {
            // Cached reports are handled first, then sending is tried on the stored executor, and
            // only after that is checkForUnsent called on the reporter's settings.
            CrashReporter.handleCachedReports((CrashReporter) ((WorkHolder) ((DbWriteTask) this.value).target).reporter);
            CrashReporter crashReporter = (CrashReporter) ((WorkHolder) ((DbWriteTask) this.value).target).reporter;
            Executor executor = (Executor) this.store;
            crashReporter.reportsSender.trySendReports(executor, null);
            ((CrashReporter) ((WorkHolder) ((DbWriteTask) this.value).target).reporter).settings.checkForUnsent(null);
        }
        return CursorUtil.completed(null);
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
                // Type 5 prints the target's simple class name and the collected entries, such as
                // "Foo{a=1, b=2}" for entries "a=1" and "b=2", or "Foo{}" with none.
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.value.getClass().getSimpleName());
                sb.append('{');
                int size = ((List) this.store).size();
                for (int i = 0; i < size; i++) {
                    sb.append((String) ((List) this.store).get(i));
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
     * Maps a backend name to a newly constructed CctBackendFactory, building the name-to-class
     * table from the discovery service's metadata on first use and caching it in value; yields
     * null for an unknown name or a class that fails to load or construct.
     */
    public final CctBackendFactory createBackend(String name) {
        BaseBundle bundle;
        // Null means not built yet; an empty map left by missing metadata is cached too, so the
        // lookup is not retried.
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
                        // "beta" to com.example.Factory. A name listed under two keys keeps
                        // whichever key is iterated last.
                        for (String part : names.split(",", -1)) {
                            String backendName = part.trim();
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
            // asSubclass throws ClassCastException for a class that is not a CctBackendFactory,
            // and that exception is not among those caught below.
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
     * Reads the content column of at most one ai_cache row through CoroutineHelpers with a fresh
     * CancellationSignal; a null key goes through bindNull instead of bindString.
     */
    public final Object getCachedContent(String cacheKey, Continuation continuation) {
        BoundQuery query = BoundQuery.acquire(1, "SELECT content FROM ai_cache WHERE cacheKey = ? LIMIT 1");
        if (cacheKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, cacheKey);
        }
        return CoroutineHelpers.execute((SqlDatabase) this.store, new CancellationSignal(), new AiCacheQueryTask(this, query, 0), continuation);
    }

    /**
     * Same lookup selecting all columns, with AiCacheQueryTask mode 1 instead of 0.
     */
    public final Object findCacheRow(String cacheKey, Continuation continuation) {
        BoundQuery query = BoundQuery.acquire(1, "SELECT * FROM ai_cache WHERE cacheKey = ? LIMIT 1");
        if (cacheKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, cacheKey);
        }
        return CoroutineHelpers.execute((SqlDatabase) this.store, new CancellationSignal(), new AiCacheQueryTask(this, query, 1), continuation);
    }

    public final Object insertCache(AiCache aiCache, Continuation continuation) {
        // Runs the DbWriteTask write through executeInTransaction on the database held in store.
        return CoroutineHelpers.executeInTransaction((SqlDatabase) this.store, new DbWriteTask(0, this, aiCache), continuation);
    }

    /**
     * Returns the removed record, or null when workId had none.
     */
    public final WorkRecord removeWork(WorkId workId) {
        WorkRecord workRecord;
        Checks.checkNotNull("id", workId);
        synchronized (this.store) {
            workRecord = (WorkRecord) ((Map) this.value).remove(workId);
        }
        return workRecord;
    }

    public final List takeAllByWorkSpecId(String workSpecId) {
        List list;
        Checks.checkNotNull("workSpecId", workSpecId);
        synchronized (this.store) {
            Map works = (Map) this.value;
            // Matching entries are gathered into a separate map and removed afterwards, since
            // removing from works during its entry-set iteration would throw
            // ConcurrentModificationException.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator it = works.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (Checks.areEqual(((WorkId) entry.getKey()).workSpecId, workSpecId)) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            for (WorkId workId : (Iterable<WorkId>) linkedHashMap.keySet()) {
                ((Map) this.value).remove(workId);
            }
            // The result holds the removed records in the map's iteration order and is empty when
            // nothing matched.
            list = CollectionUtils.toList(linkedHashMap.values());
        }
        return list;
    }

    public final WorkRecord getOrCreate(WorkId workId) {
        WorkRecord workRecord;
        // Get and put share one lock, so two callers with the same id receive the same WorkRecord.
        synchronized (this.store) {
            Map works = (Map) this.value;
            WorkRecord existing = (WorkRecord) works.get(workId);
            if (existing == null) {
                existing = new WorkRecord(workId);
                works.put(workId, existing);
            }
            workRecord = existing;
        }
        return workRecord;
    }

    /**
     * Creates the map on first use; keying by ComponentKey.class means each call replaces the
     * component stored before.
     */
    public final void putComponent(Component component) {
        if (((Map) this.value) == null) {
            this.value = new HashMap();
        }
        ((Map) this.value).put(ComponentKey.class, component);
    }

    /**
     * Type 8: allocates a byte buffer of the given size and hands that same array and size to p_2;
     * a negative size throws NegativeArraySizeException.
     */
    public DataHolder(int size) {
        this.type = 8;
        byte[] buffer = new byte[size];
        this.value = buffer;
        this.store = new com.google.crypto.tink.shaded.protobuf.p_2(buffer, size);
    }

    /**
     * Three values placed at positions 0, 0.5 and 1.
     */
    public DataHolder(int first, int second, int third) {
        this.type = 1;
        this.store = new int[]{first, second, third};
        this.value = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Fills parallel arrays sized by values; positions needs at least that many entries and
     * neither list may hold null, or get or unboxing throws.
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
     * Type 5 shape: value is the target whose class name toString prints, and store an empty list
     * that addPair fills.
     */
    public DataHolder(Object obj) {
        this.type = 5;
        CursorUtil.requireNonNull(obj);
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
     * Type 9 shape read by then().
     */
    public DataHolder(DbWriteTask dbWriteTask, Executor executor) {
        this.type = 9;
        this.value = dbWriteTask;
        this.store = executor;
    }

    /**
     * Stores obj with value null: createBackend treats that as an unbuilt map for a Context,
     * buildSnapshot turns it into an empty map, and build reports a missing value until value is
     * set.
     */
    public DataHolder(int type, Object obj) {
        this.type = type;
        this.value = null;
        this.store = obj;
    }

    /**
     * Delegates to the buffer constructor, so the holder gets type 8.
     */
    public DataHolder(int size, StringFormatter formatter) {
        this(size);
    }

    /**
     * Type 7 leaves store null and value at KeyVariant.DEFAULT; type 10 leaves both slots null;
     * any other type gets a lock object and an empty LinkedHashMap for the work-map methods.
     */
    public DataHolder(int type, DismissDialogListener dismissDialogListener) {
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
        this.value = KeyVariant.DEFAULT;
    }

    /**
     * Type 0 shape for the ai_cache methods, which cast store to SqlDatabase.
     */
    public DataHolder(SqlDatabase database) {
        this.type = 0;
        this.store = database;
        this.value = new InsertAdapter(this, database, 7);
    }

    /**
     * Type 6 shape read by applyWindowInsets: the binding in store and the saved padding in value.
     */
    public DataHolder(ViewHolderBinding viewHolderBinding, b1_2 padding) {
        this.type = 6;
        this.store = viewHolderBinding;
        this.value = padding;
    }

    /**
     * Type 2 keeps the Animation in store; the Animator constructor below uses value instead.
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
