/*
 * Observes all Realm objects of a configured class and turns them into a list of items through the
 * subclass's toItems. observeItems starts an asynchronous findAll on the shared Realm, registers
 * this loader as the results' change listener and returns whatever is already loaded. onChange
 * converts each non-empty update, stores it in items and passes it to the listener. getItems
 * instead runs a synchronous findAll on a Realm it opens and closes itself.
 */
package app.container;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.Logger;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmResultsLoader<V extends RealmObject, T> extends RealmLoader<T> implements RealmChangeListener<RealmResults<V>> {
    private static final String TAG = RealmResultsLoader.class.getCanonicalName();

    protected List<T> items;

    protected ItemLoader.Listener<T> listener;

    protected RealmResults<V> realmResults;

    private Class<V> realmClass;

    @Override
    public List<T> observeItems(ItemLoader.Listener<T> listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        realm = getRealm();
        // Detaching first means the previous results stop calling back before the new listener is
        // stored.
        stopObserving();
        this.listener = listener;
        realmResults = queryResults(realm);
        realmResults.addChangeListener(this);
        // While the asynchronous query is pending, the caller gets an empty list on the first call
        // or the previous list later, and fresh data comes through onChange.
        if (realmResults.isLoaded()) {
            items = toItems(realmResults);
        }
        return this.items;
    }

    @Override
    public void stopObserving() {
        // Detaches only this loader's listener, and only while the results are still valid;
        // otherwise realmResults keeps its reference.
        if (realmResults != null && realmResults.isValid()) {
            realmResults.removeChangeListener(this);
            realmResults = null;
        }
    }

    @Override
    public List<T> getItems() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        RealmResults<V> realmResults = queryRealmResults(realm);
        List<T> result = toItems(realmResults);
        realm.close();
        return result;
    }

    protected RealmResults<V> queryRealmResults(Realm realm) {
        return realm.where(realmClass).findAll();
    }

    protected RealmResults<V> queryResults(Realm realm) {
        // Logs and returns null when setRealmClass has not been called.
        if (!hasRealmClass()) {
            Logger.error(TAG, "Class type need to be provided");
            return null;
        }
        return realm.where(realmClass).findAllAsync();
    }

    protected abstract List<T> toItems(RealmResults<V> realmResults);

    protected  boolean hasRealmClass() {
        return realmClass != null;
    }

    @Override
    public void onChange(RealmResults<V> realmResults) {
        // Empty results are only logged, so items and the listener keep the previous data when
        // every object of the class is gone.
        if (realmResults != null && realmResults.size() > 0) {
            items = toItems(realmResults);
            if (listener != null) {
                listener.onItemsChanged(items);
            }
        } else {
            Logger.info(TAG, "Change listener called, but there is no data");
        }
    }

    public void setRealmClass(Class<V> realmClass) {
        this.realmClass = realmClass;
    }
}
