// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class of the models. A managed object is the model instance itself, held by its store. The
 * bookkeeping sits in one transient field, so Gson (which fills models) never sees it.
 */
public abstract class RealmObject implements RealmModel {

    /** Null while the object is unmanaged. */
    transient volatile State realmState;

    /** Bookkeeping of a managed object, or of the placeholder that findFirstAsync returns. */
    static final class State {
        final RealmStore store;
        volatile boolean valid = true;
        volatile boolean loaded = true;
        /** Placeholder only: the query it waits for, and the row it stands for once loaded. */
        final RealmQuery<?> pending;
        volatile RealmObject target;
        final List<RealmChangeListener<RealmObject>> listeners = new CopyOnWriteArrayList<>();

        State(RealmStore store, RealmQuery<?> pending) {
            this.store = store;
            this.pending = pending;
            this.loaded = pending == null;
        }
    }

    public final void deleteFromRealm() {
        State state = managedState();
        if (!isValid()) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        state.store.delete(Collections.singletonList(this), true);
    }

    public final boolean isValid() {
        State state = realmState;
        if (state == null) {
            return true;
        }
        if (state.pending != null) {
            RealmObject target = state.target;
            return target != null && target.isValid();
        }
        return state.valid;
    }

    public final boolean isLoaded() {
        State state = realmState;
        return state == null || state.loaded;
    }

    public final boolean isManaged() {
        return realmState != null;
    }

    /**
     * No thread check is made here and listeners always run on the main Looper; Realm throws
     * IllegalStateException when the calling thread has no Looper, and calls listeners on that
     * thread's own Looper.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        State state = managedState();
        state.listeners.add((RealmChangeListener) listener);
        state.store.watch(this, true);
    }

    public final void removeAllChangeListeners() {
        State state = managedState();
        state.listeners.clear();
        state.store.watch(this, false);
    }

    private State managedState() {
        State state = realmState;
        if (state == null) {
            throw new IllegalArgumentException("This RealmObject is not managed by Realm.");
        }
        return state;
    }

    /**
     * Runs on the main Looper. The first call of a placeholder resolves its query; commits only
     * reach objects that are loaded already.
     */
    final void deliver(boolean initialLoad) {
        State state = realmState;
        if (state == null || state.loaded == initialLoad) {
            return;
        }
        if (state.pending != null) {
            if (initialLoad) {
                state.target = (RealmObject) state.pending.first();
            }
            RealmObject target = state.target;
            if (target != null && target.isValid()) {
                state.store.mirror(target, this);
            }
        }
        state.loaded = true;
        for (RealmChangeListener<RealmObject> listener : state.listeners) {
            listener.onChange(this);
        }
    }
}
