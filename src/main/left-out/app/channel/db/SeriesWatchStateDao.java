/*
 * Reuses seven untyped fields for three unrelated roles, and how an instance is built decides its
 * role: a dependency container that checks keys against declared sets and forwards to a delegate,
 * a builder for InstallationEntry, IdentifierInfo and DataStoreFile that checks required values,
 * and a series_watch_state DAO. Each method casts the fields to the types its role expects, so
 * calling a method of one role on an instance set up for another throws ClassCastException. The
 * no-arg constructor leaves every field null for callers that fill them before a build method.
 */
package app.channel.db;

import android.os.CancellationSignal;

import app.invalidation.RoomDatabase;
import app.invalidation.RoomSQLiteQuery;

import androidx.datastore.preferences.protobuf.k1_2;

import components.DependencyContainer;
import components.DependencyKey;
import components.RestrictedEventPublisher;

import events.EventPublisher;

import installations.InstallationEntry;
import installations.RegistrationStatus;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicMarkableReference;

import kotlin.coroutines.Continuation;

import coroutines.CoroutineHelpers;

import metadata.MetadataStore;

import providers.DeferredValue;
import providers.ValueProvider;

import queue.TaskQueue;

import records.DataStoreFile;
import records.Execution;
import records.IdentifierInfo;
import records.ProcessState;

import store.EntryStore;

import support.EntityInsertionAdapter;
import support.StorageHandle;

import text.StringFormatter;

import workers.BackgroundWorker;

// The same fields serve the DAO, the dependency container and the builder roles of this class.
public final class SeriesWatchStateDao implements DependencyContainer {
    public Object deleteByProfileAndServerStatement;
    public Object deleteByProfileStatement;
    public Object deleteByServerStatement;
    public Object deleteAllStatement;
    public Object deleteSeriesStatement;
    public Object database;
    public Object registrationStatus;

    /**
     * Class overloads wrap the class with DependencyKey.of and take the key-based path, so both
     * forms check the same declared sets.
     */
    public final DeferredValue getDeferred(Class cls) {
        return getDeferred(DependencyKey.of(cls));
    }

    public final Set getSetOf(Class cls) {
        return getSetOf(DependencyKey.of(cls));
    }

    @Override
    public final Object get(DependencyKey key) {
        // In the container role, database holds the set of declared plain keys and
        // deleteAllStatement the delegate container; an undeclared key throws k1_2 naming the key.
        if (((Set) this.database).contains(key)) {
            return ((DependencyContainer) this.deleteAllStatement).get(key);
        }
        throw new k1_2(String.format("Attempting to request an undeclared dependency %s.", key));
    }

    @Override
    public final Object get(Class cls) {
        // Class lookups are checked against the same declared set as key lookups.
        if (!((Set) this.database).contains(DependencyKey.of(cls))) {
            throw new k1_2(String.format("Attempting to request an undeclared dependency %s.", cls));
        }
        Object dependency = ((DependencyContainer) this.deleteAllStatement).get(cls);
        // For EventPublisher the delegate's instance is fetched, but a new
        // RestrictedEventPublisher is returned in its place; every other class gets the delegate's
        // object.
        if (!cls.equals(EventPublisher.class)) {
            return dependency;
        }
        EventPublisher publisher = (EventPublisher) dependency;
        return new RestrictedEventPublisher();
    }

    @Override
    public final Set getSetOf(DependencyKey key) {
        // Set requests are checked against a separate declared set held in
        // deleteByProfileAndServerStatement.
        if (((Set) this.deleteByProfileAndServerStatement).contains(key)) {
            return ((DependencyContainer) this.deleteAllStatement).getSetOf(key);
        }
        throw new k1_2(String.format("Attempting to request an undeclared dependency Set<%s>.", key));
    }

    @Override
    public final ValueProvider getProvider(Class cls) {
        return getProvider(DependencyKey.of(cls));
    }

    @Override
    public final ValueProvider getProvider(DependencyKey key) {
        // Provider requests use the declared set in registrationStatus.
        if (((Set) this.registrationStatus).contains(key)) {
            return ((DependencyContainer) this.deleteAllStatement).getProvider(key);
        }
        throw new k1_2(String.format("Attempting to request an undeclared dependency Provider<%s>.", key));
    }

    @Override
    public final DeferredValue getDeferred(DependencyKey key) {
        // Deferred requests use the declared set in deleteSeriesStatement.
        if (((Set) this.deleteSeriesStatement).contains(key)) {
            return ((DependencyContainer) this.deleteAllStatement).getDeferred(key);
        }
        throw new k1_2(String.format("Attempting to request an undeclared dependency Deferred<%s>.", key));
    }

    public final InstallationEntry buildInstallation() {
        // Collects the name of each missing required value, each with a leading space; with
        // registrationStatus set and both Longs null the message is "Missing required properties:
        // expiresInSecs tokenCreationEpochInSecs". The String fields may stay null.
        String concat = ((RegistrationStatus) this.registrationStatus) == null ? " registrationStatus" : "";
        if (((Long) this.deleteByProfileStatement) == null) {
            concat = concat.concat(" expiresInSecs");
        }
        if (((Long) this.deleteByServerStatement) == null) {
            concat = StringFormatter.append(concat, " tokenCreationEpochInSecs");
        }
        if (concat.isEmpty()) {
            // Fields are passed as database, registrationStatus, deleteSeriesStatement,
            // deleteByProfileAndServerStatement, the two Longs, then deleteAllStatement.
            return new InstallationEntry((String) this.database, (RegistrationStatus) this.registrationStatus, (String) this.deleteSeriesStatement, (String) this.deleteByProfileAndServerStatement, (Long) this.deleteByProfileStatement, (Long) this.deleteByServerStatement, (String) this.deleteAllStatement);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    public final IdentifierInfo buildIdentifierInfo() {
        // Only identifier (database) and version (registrationStatus) are required; a missing
        // version alone gives "Missing required properties: version".
        String concat = ((String) this.database) == null ? " identifier" : "";
        if (((String) this.registrationStatus) == null) {
            concat = concat.concat(" version");
        }
        if (concat.isEmpty()) {
            String identifier = (String) this.database;
            String version = (String) this.registrationStatus;
            String detail = (String) this.deleteSeriesStatement;
            android.support.v4.media.a.A(this.deleteByProfileAndServerStatement);
            return new IdentifierInfo(identifier, version, detail, (String) this.deleteByProfileStatement, (String) this.deleteByServerStatement, (String) this.deleteAllStatement);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    public final DataStoreFile buildExecutionInfo() {
        // Requires the execution (database) and uiOrientation (deleteAllStatement, an Integer);
        // the lists, the Boolean and the ProcessState may be null.
        String concat = ((Execution) this.database) == null ? " execution" : "";
        if (((Integer) this.deleteAllStatement) == null) {
            concat = concat.concat(" uiOrientation");
        }
        if (concat.isEmpty()) {
            return new DataStoreFile((Execution) this.database, (List) this.registrationStatus, (List) this.deleteSeriesStatement, (Boolean) this.deleteByProfileAndServerStatement, (ProcessState) this.deleteByProfileStatement, (List) this.deleteByServerStatement, (Integer) this.deleteAllStatement);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    public final void setRegistrationStatus(RegistrationStatus status) {
        // Rejects null with NullPointerException, so this setter never leaves the field null.
        if (status != null) {
            this.registrationStatus = status;
            return;
        }
        throw new NullPointerException("Null registrationStatus");
    }

    public SeriesWatchStateDao(String str, BackgroundWorker worker, StorageHandle handle) {
        // Two MetadataStore instances that differ only in their boolean flag, an EntryStore, and
        // an AtomicMarkableReference starting at null and unmarked; the worker is wrapped in a
        // TaskQueue.
        this.deleteByProfileAndServerStatement = new MetadataStore(this, false);
        this.deleteByProfileStatement = new MetadataStore(this, true);
        this.deleteByServerStatement = new EntryStore();
        this.deleteAllStatement = new AtomicMarkableReference<>(null, false);
        this.deleteSeriesStatement = str;
        this.database = new TaskQueue(worker);
        this.registrationStatus = handle;
    }

    public SeriesWatchStateDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Same statement layout as the Room DAO, but with this package's RoomDatabase and an
        // EntityInsertionAdapter given kind 14.
        this.registrationStatus = new EntityInsertionAdapter(this, roomDatabase, 14);
        this.deleteSeriesStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 0);
        this.deleteByProfileAndServerStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 1);
        this.deleteByProfileStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 2);
        this.deleteByServerStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 3);
        this.deleteAllStatement = new SeriesWatchStateDeleteQuery(roomDatabase, 4);
    }

    public SeriesWatchStateDao() {
    }

    public final Object findSeriesWatchState(int seriesId, int profileId, String serverKey, Continuation continuation) {
        // This RoomSQLiteQuery.acquire takes the argument count first and the SQL second.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(3, "SELECT * FROM series_watch_state WHERE seriesId = ? AND profileId = ? AND serverKey = ? LIMIT 1");
        acquire.bindLong(1, seriesId);
        acquire.bindLong(2, profileId);
        if (serverKey == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, serverKey);
        }
        // Runs through CoroutineHelpers.executeRead, which takes no transaction flag, with
        // DbWriteTask kind 11 as the callable.
        return CoroutineHelpers.executeRead((RoomDatabase) this.database, new CancellationSignal(), new DbWriteTask(11, this, acquire), continuation);
    }
}
