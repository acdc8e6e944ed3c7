/*
 * Generic template for mirroring a remote tree of Realm objects. sync fetches the root through
 * fetchRemote and compares it with the stored copy by key. When the root is new or changed, it
 * walks the descendants depth-first, saving each changed item, then saves the root. Subclasses
 * supply fetching, keys, the change test, child lists and weight, and can override the saveItem,
 * saveRoot and onSaving hooks. setType must be called before sync; if the Realm is shared and
 * already in a transaction, committing is left to the outer run.
 */
package app.sync.task;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.network.ApiClient;
import com.ixbeno.pocketguide.network.GuideApi;
import com.ixbeno.pocketguide.utils.Logger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmObject;

import java.util.List;

public abstract class SyncTask<T extends RealmObject> {

    private static final String TAG = SyncTask.class.getCanonicalName();

    /**
     * Either set by the caller (a shared Realm) or opened in sync; closeRealm nulls it after a
     * cancel.
     */
    private Realm realm;
    private SyncCallback<T> listener;
    /**
     * Used for every query and in error messages; a null type fails on the first use.
     */
    private Class<T> type;
    private boolean forceUpdate = false;
    /**
     * totalCount is recomputed per sync from countDescendants. processedCount grows once per
     * visited child and feeds the 0 to 70 progress range.
     */
    protected int totalCount = 0;
    protected int processedCount = 0;

    public abstract float getProgressWeight();

    protected abstract T fetchRemote(final GuideApi service);

    protected abstract String getKey(T value);

    protected abstract String getKeyField();

    protected abstract boolean isChanged(T remote, T local);

    protected abstract List<T> getChildren(T remote);

    protected GuideApi service;

    public SyncCallback<T> getListener() {
        return this.listener;
    }

    public boolean needsUpdate(final T remote, final T local) {
        // A missing local copy always counts as needing an update; otherwise the subclass's
        // isChanged decides.
        if (local == null)
            return true;

        return isChanged(remote, local);
    }

    protected T saveItem(final Realm db, final T data, final boolean hasChildren) throws SyncException {
        checkRealmOpen();
        // The default stores only leaves; inner nodes reach Realm only through whatever saveRoot
        // or an override writes.
        return (!hasChildren) ? db.copyToRealmOrUpdate(data) : null;
    }

    protected T saveRoot(final Realm db, final T data) throws SyncException {
        checkRealmOpen();
        return db.copyToRealmOrUpdate(data);
    }

    protected void onSaving(Realm db, final T data) throws SyncException {
        checkRealmOpen();
    }

    /**
     * Called in syncChildren for every leaf, before it is saved. isFresh is true when the stored copy
     * needs no update. Only syncers whose leaves own further content override it; the result is
     * not used.
     */
    protected T loadSections(final Realm db, final T item, final boolean isFresh) {
        return null;
    }


    private void syncChildren(T parent) throws SyncException {
        // Pre-order, depth-first: an item is checked and saved before its own children are walked.
        for (int count = 0; count < getChildren(parent).size(); count++) {
            processedCount++;
            T item = getChildren(parent).get(count);
            boolean hasChildren = getChildren(item) != null && getChildren(item).size() > 0;
            checkRealmOpen();
            RealmQuery<T> query = realm.where(type);
            query.equalTo(getKeyField(), getKey(item));
            final T localItem = query.findFirst();
            if (!hasChildren) {
                // A leaf may own content of its own (a guide subsection's Section). Fresh leaves
                // keep the stored one.
                loadSections(realm, item, !needsUpdate(item, localItem));
            }
            // Example: totalCount 4, second child changed gives processedCount × 70 / 4 = 35
            // percent.
            if (needsUpdate(item, localItem)) {
                saveItem(realm, item, hasChildren);
                // children share the range up to 70%, the rest is left for the root
                notifyProgress((int) (processedCount * 70f / totalCount), "update " + item.toString());
            }

            // Recursion happens even when this node was unchanged, so changed grandchildren are
            // still found.
            if (hasChildren) {
                syncChildren(item);
            }
        }
    }

    void notifyComplete(T result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * onComplete is the failure signal in this code; success goes to onSuccess.
     */
    void notifyFailure() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    void notifyProgress(final int totalProgress, final String msg) {
        if (listener != null) {
            listener.onProgress(totalProgress, msg);
        }
    }

    public void setRealm(final Realm realm) {
        this.realm = realm;
    }

    public void setType(final Class<T> type) {
        this.type = type;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setListener(final SyncCallback<T> listener) {
        this.listener = listener;
    }

    public boolean closeRealm() {
        // Acts only inside a transaction. Cancelling rolls back every uncommitted write on this
        // Realm, including those of other syncers sharing it. If no transaction is open, the Realm
        // stays open and the field is kept.
        if (realm != null && !realm.isClosed() && realm.isInTransaction()) {
            realm.cancelTransaction();
            realm.close();
            realm = null;
        }
        return true;
    }

    protected void checkRealmOpen() throws SyncException {
        // A SyncException thrown here is caught in sync, which turns it into a null result.
        if (realm == null || realm.isClosed()) {
            throw new SyncException("realm was closed in: " + type.getSimpleName());
        }
    }

    void createService() {
        service = ApiClient.createGuideService(GuideApi.class);
    }

    /**
     * Counts every node below parent, which matches the number of syncChildren iterations.
     * Example: two children, one holding three leaves, gives 2 + 3 = 5. A leaf root gives 0.
     */
    protected int countDescendants(T parent) {
        int count = 0;
        boolean hasChildren = getChildren(parent) != null && getChildren(parent).size() > 0;
        if (hasChildren) {
            count += getChildren(parent).size();
            for (T child : getChildren(parent)) {
                boolean childHasChildren = getChildren(child) != null && getChildren(child).size() > 0;
                if (childHasChildren) {
                    count += countDescendants(child);
                }
            }
        }
        return count;
    }

    public T sync() {


        try {
            // Opens its own Realm only when none was set.
            if (realm == null)
                realm = Realm.getInstance(PocketGuideApp.getMainConfig());

            // True only if this call began the transaction; nested syncs on a shared Realm leave
            // the commit to the outer one.
            boolean realmTransaction = !realm.isInTransaction();
            if (realmTransaction) {
                realm.beginTransaction();
            }

            T remote = fetchRemote(service);
            // Already reported inside fetchRemote for IOExceptions; here the listener hears it
            // again.
            if (remote == null) {
                notifyFailure();
                return null;
            }
            notifyProgress(5, "update " + remote.toString());
            checkRealmOpen();
            RealmQuery<T> query = realm.where(type);
            query.equalTo(getKeyField(), getKey(remote));
            T localItem = query.findFirst();

            // When false, nothing is written and the stored item is passed to onSuccess and
            // returned as it is.
            boolean saveRemoteObject = needsUpdate(remote, localItem);

            if (saveRemoteObject) {
                onSaving(realm, remote);

                boolean hasChildren = getChildren(remote) != null && getChildren(remote).size() > 0;
                // Must be computed before syncChildren so the progress divisor is ready.
                totalCount = countDescendants(remote);
                if (hasChildren) {
                    syncChildren(remote);
                }
                notifyProgress(70, "all children updated in " + type.getSimpleName());
                checkRealmOpen();

                localItem = saveRoot(realm, remote);
                notifyProgress(100, "update " + type.getSimpleName() + " finished");
            }

            if (realmTransaction) {
                // The Realm may already be closed by an overriding saveRoot or cancelled by
                // closeRealm, so it is committed only if still open and in a transaction.
                if (realm != null && !realm.isClosed() && realm.isInTransaction()) {
                    realm.commitTransaction();
                }
            }
            notifyComplete(localItem);
            return localItem;
        } catch (SyncException syncExcept) {
            Logger.error(TAG, "update was stop in: " + type.getSimpleName());
            return null;
        } catch (IllegalStateException ex) {
            Logger.errorWithThrowable(TAG, "illegalStateException", ex);
            return null;
        }
    }
}
