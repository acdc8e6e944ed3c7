// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the in-memory store of its configuration name. As in Realm, getInstance hands a
 * thread the same open instance of a store again, counting the references, and close() gives one
 * back; the instance closes with its last reference. Transactions belong to the store and the
 * calling thread, whichever handle opened them.
 */
public class Realm implements Closeable {

    private static volatile RealmConfiguration defaultConfiguration;

    /** The open instance of each store per thread (guarded by Realm.class). */
    private static final Map<RealmStore, Map<Thread, Realm>> OPEN = new HashMap<>();

    final RealmStore store;
    private final Thread thread = Thread.currentThread();
    private volatile boolean closed;
    private int references;

    private Realm(RealmStore store) {
        this.store = store;
        store.opened(thread);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        // Nothing to prepare: stores live in memory and are created on first use.
    }

    /**
     * Works without a prior init call, which Realm itself requires.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.forName(configuration.name, configuration.inMemory);
        synchronized (Realm.class) {
            Map<Thread, Realm> perThread = OPEN.computeIfAbsent(store, key -> new HashMap<>());
            Realm realm = perThread.get(Thread.currentThread());
            if (realm == null || realm.isClosed()) {
                realm = new Realm(store);
                perThread.put(realm.thread, realm);
            }
            realm.references++;
            return realm;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Test reset hook of the stand-in (not a Realm API): forgets every store with all its data.
     * Objects, results and handles from before become invalid or closed.
     */
    public static void resetStandIn() {
        synchronized (Realm.class) {
            OPEN.clear();
        }
        RealmStore.resetAll();
    }

    /**
     * Checks only for closing, whereas Realm also throws when another thread uses the instance.
     */
    void checkOpen() {
        if (closed || store.isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isClosed() {
        return closed || store.isClosed();
    }

    @Override
    public void close() {
        synchronized (Realm.class) {
            // A closed instance only warns in Realm; it does nothing here.
            if (closed || --references > 0) {
                return;
            }
            closed = true;
            Map<Thread, Realm> perThread = OPEN.get(store);
            if (perThread != null && perThread.get(thread) == this) {
                perThread.remove(thread);
            }
        }
        store.closed(thread);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.inTransaction();
    }

    /** Synchronous: runs inside a transaction, committed on success and cancelled on a throw. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.inTransaction()) {
                store.cancel();
            }
            throw e;
        }
    }

    /** Runs the no-argument constructor; the class must not have a primary key. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        return store.create(clazz, false, null);
    }

    /** Runs the no-argument constructor, then sets the @PrimaryKey field. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, true, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        return store.copyIn(object, false, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        return store.copyIn(object, true, true);
    }

    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.copyIn(object, true, false);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.deleteClass(clazz);
    }

    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        checkOpen();
        return store.detachAll(realmObjects, maxDepth);
    }
}
