/*
 * Syncs the root BaseContainer that lists the top-level sections. It delegates the real work to a
 * ContainerListener. Before any child is touched it computes progress weights. For each changed
 * leaf container it starts the matching section sync, then copies the container. saveRoot commits
 * and closes the Realm itself, so the shared transaction ends here for the whole run.
 */
package app.sync.task;

import com.ixbeno.pocketguide.database.BaseContainer;
import com.ixbeno.pocketguide.network.GuideApi;
import com.ixbeno.pocketguide.utils.Logger;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

public class BaseContainerSyncer extends SyncTask<BaseContainer> {
    /**
     * computeWeights is called from onSaving before children are walked; dispatchChildren is
     * called from saveItem for each leaf that needs an update.
     */
    public interface ContainerListener {
        void computeWeights(final Realm realm, final BaseContainer item);

        void dispatchChildren(final Realm realm, final BaseContainer container);

    }

    private static final String TAG = BaseContainerSyncer.class.getCanonicalName();
    private ContainerListener containerListener;

    @Override
    protected BaseContainer fetchRemote(final GuideApi service) {
        BaseContainer baseContainer = null;
        try {
            baseContainer = service.getBaseContainer().execute().body();
        } catch (IOException ex) {
            if (ex instanceof com.google.gson.stream.MalformedJsonException) {
                Logger.errorWithThrowable(TAG, "Unable to parse json /scte \n" + ex.getMessage(), ex);
            } else
                Logger.error(TAG, "Erorr in getting main container from server " + ex.getMessage());

            notifyFailure();
        }
        return baseContainer;
    }

    @Override
    protected String getKey(final BaseContainer value) {
        return value.getId();
    }

    @Override
    protected String getKeyField() {
        return "id";
    }

    @Override
    public float getProgressWeight() {
        return 1.f;
    }

    @Override
    void notifyProgress(int currentLevel, String msg) {

    }

    @Override
    protected BaseContainer saveItem(final Realm db, final BaseContainer data, final boolean hasChildren) throws SyncException {
        if (!hasChildren) {
            if (containerListener != null) {
                // The second check catches a child sync whose failure closed the shared Realm. It
                // throws SyncException before the container is copied, so sync returns null.
                checkRealmOpen();
                containerListener.dispatchChildren(db, data);
                checkRealmOpen();
                db.copyToRealmOrUpdate(data);
            } else {
                // Without a listener the leaf is only logged and not stored.
                Logger.error(TAG, " not handle ContainerUpdate : " + data.getId());
            }
        }

        // Returns null in all cases; SyncTask.syncChildren ignores the value.
        return null;
    }

    @Override
    protected BaseContainer saveRoot(Realm db, final BaseContainer data) {
        // A child sync never commits the shared transaction, so it is normally still open here.
        if (!db.isInTransaction()) {
            db.beginTransaction();
        }
        BaseContainer ret = db.copyToRealmOrUpdate(data);
        db.commitTransaction();
        // Closing here makes SyncTask.sync skip its own commit, because of its isClosed guard.
        db.close();
        return ret;
    }

    @Override
    protected boolean isChanged(final BaseContainer remote, final BaseContainer local) {
        // Only a null remote timestamp is guarded; the local one is dereferenced directly.
        return remote.getLastUpdated() != null && local.getLastUpdated().getTime() < remote.getLastUpdated().getTime();
    }

    @Override
    protected List<BaseContainer> getChildren(final BaseContainer remote) {
        return remote.getContainers();
    }

    @Override
    protected void onSaving(Realm db, final BaseContainer data) throws SyncException {
        if (containerListener != null) {
            // Weights are computed before super.onSaving checks the Realm, on the remote tree
            // being saved.
            containerListener.computeWeights(db, data);
        }
        super.onSaving(db, data);
    }

    public BaseContainerSyncer setContainerListener(ContainerListener containerListener) {
        this.containerListener = containerListener;
        return this;
    }
}
