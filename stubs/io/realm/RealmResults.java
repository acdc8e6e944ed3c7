// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live result of a query: re-evaluated lazily when its store changed (right away on the writing
 * thread, at commit for other threads). Iterators walk a snapshot, as Realm's do.
 */
public class RealmResults<E> extends java.util.AbstractList<E> {

    private final Realm realm;
    private final RealmStore store;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(Realm realm, RealmQuery<E> query, boolean async) {
        this.realm = realm;
        this.store = realm.store;
        this.query = query;
        this.loaded = !async;
        if (async) {
            RealmStore.onMainLooper(() -> deliver(true));
        }
    }

    private synchronized List<E> rows() {
        // Once the store is closed, reads here give an empty list; Realm throws
        // IllegalStateException when results of a closed Realm are accessed.
        if (!loaded || store.isClosed()) {
            return Collections.emptyList();
        }
        long version = store.versionFor();
        if (rows == null || version != rowsVersion) {
            rows = query.evaluate();
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
        store.watch(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        store.watch(this, !listeners.isEmpty());
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        store.watch(this, false);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        return !store.isClosed();
    }

    /** A query that keeps these results' conditions, sort and distinct. */
    public RealmQuery<E> where() {
        realm.checkOpen();
        return query.copy(true);
    }

    @SuppressWarnings("unchecked")
    public boolean deleteAllFromRealm() {
        List<E> current = new ArrayList<>(rows());
        store.delete((List<RealmObject>) current, false);
        return !current.isEmpty();
    }

    public Realm getRealm() {
        realm.checkOpen();
        return realm;
    }

    /** Main Looper: the first (async) load, or a commit once loaded; then the listeners run. */
    void deliver(boolean initialLoad) {
        if (loaded == initialLoad) {
            return;
        }
        loaded = true;
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
