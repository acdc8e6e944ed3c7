// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A plain list. Managed objects keep theirs as it is; the store only unlinks deleted objects from
 * it. Elements are compared by identity inside the stand-in.
 */
public class RealmList<E> extends java.util.AbstractList<E> {

    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public synchronized E get(int index) {
        return items.get(index);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized E set(int index, E element) {
        return items.set(index, element);
    }

    @Override
    public synchronized void add(int index, E element) {
        modCount++;
        items.add(index, element);
    }

    @Override
    public synchronized E remove(int index) {
        modCount++;
        return items.remove(index);
    }

    @Override
    public synchronized void clear() {
        modCount++;
        items.clear();
    }

    /** Deletes every element from its store (which also unlinks it here), then clears the list. */
    public boolean deleteAllFromRealm() {
        // Any list is accepted and cleared here, including an unmanaged one, for which this
        // returns false; Realm's RealmList throws UnsupportedOperationException when
        // deleteAllFromRealm is called on an unmanaged list.
        List<RealmObject> managed = new ArrayList<>();
        for (Object item : new ArrayList<>(this)) {
            if (item instanceof RealmObject && ((RealmObject) item).realmState != null) {
                managed.add((RealmObject) item);
            }
        }
        if (!managed.isEmpty()) {
            managed.get(0).realmState.store.delete(managed, false);
        }
        clear();
        return !managed.isEmpty();
    }

    /** Store use: drops the elements that are keys of the identity map. */
    synchronized void unlink(Map<Object, ?> identities) {
        if (items.removeIf(identities::containsKey)) {
            modCount++;
        }
    }
}
