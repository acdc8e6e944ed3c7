/*
 * Loads one Realm object of a configured class and turns it into a list of items through the
 * subclass's toItems. observeItems runs an asynchronous findFirst on the shared Realm and
 * registers this loader as the object's change listener. onChange then forwards non-empty
 * conversions to the current listener. getItems works apart from that: it opens its own Realm,
 * queries synchronously and closes it. setRealmClass must be called before either query path.
 */
package app.container;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.Logger;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObjectListLoader<V extends RealmObject, T> extends RealmLoader<T> implements RealmChangeListener<V> {
    private static final String TAG = RealmObjectListLoader.class.getCanonicalName();

    List<T> items;

    ItemLoader.Listener<T> listener;

    private V realmObject;
    private Class<V> realmClass;

    @Override
    public List<T> observeItems(ItemLoader.Listener<T> listener) {
        // Keeps a non-null list to return even when the asynchronous query has not loaded yet.
        if (items == null) {
            items = new ArrayList<>();
        }
        realm = getRealm();
        // Drops the previous object's listeners before the new query, so only one observed object
        // calls back into this loader.
        stopObserving();
        this.listener = listener;
        realmObject = queryRealmObject(realm);
        realmObject.addChangeListener(this);
        // If the query is still running, the old or freshly created empty list is returned and the
        // data arrives later through onChange.
        if (realmObject.isLoaded()) {
            items = toItems(realmObject);
        }
        return this.items;
    }

    @Override
    public void stopObserving() {
        if (realmObject != null) {
            realmObject.removeAllChangeListeners();
            realmObject = null;
        }
    }


    @Override
    public List<T> getItems() {
        // Uses a separate Realm opened and closed per call, independent of the observed one, and
        // the synchronous queryItems rather than the asynchronous query.
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        V realmObject = queryItems(realm);
        List<T> result = toItems(realmObject);
        realm.close();
        return result;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public abstract List<T> toItems(V realmObject);

    protected V queryItems(Realm realm) {
        return realm.where(realmClass).findFirst();
    }

    protected V queryRealmObject(Realm realm) {
        if(realmClass == null) {
            Logger.error(TAG, "Class type need to be provided");
        }
        return realm.where(realmClass).findFirstAsync();
    }

    public V getRealmObject(){
        return realmObject;
    }

    @Override
    public void onChange(V changedObject) {
        // Calls the listener only when the converted list has at least one element; a null object
        // or empty conversion is just logged, so the listener keeps its previous data.
        if (changedObject != null && toItems(changedObject) != null && toItems(changedObject).size() > 0) {
            if (listener != null) {
                listener.onItemsChanged(toItems(changedObject));
            }
        } else {
            Logger.info(TAG, "Change listener called, but there is no data");
        }
    }

    public void setRealmClass(Class<V> realmClass) {
        this.realmClass = realmClass;
    }
}
