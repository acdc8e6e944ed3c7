/*
 * Concrete root syncer: it keeps the key and creates the Retrofit service; no other collaborators
 * are needed.
 */
package app.sync.task;

import android.content.Context;

public final class BaseContainerSyncerImpl extends BaseContainerSyncer {

    private Object key;

    private BaseContainerSyncerImpl(Context context, Object key) {
        this.key = key;
        initSyncer();
    }

    public static BaseContainerSyncerImpl create(Context context, Object key) {
        return new BaseContainerSyncerImpl(context, key);
    }

    private void initSyncer() {
        createService();
    }
}
