/*
 * Concrete AboutSyncer that builds its section loader from the context and key, then creates the
 * Retrofit service that fetchRemote uses.
 */
package app.sync.task;

import android.content.Context;

public final class AboutSyncerImpl extends AboutSyncer {
    private Context context;

    private Object key;

    private AboutSyncerImpl(Context context, Object key) {
        this.context = context;
        this.key = key;

        initSyncer();
    }

    public static AboutSyncerImpl create(Context context, Object key) {
        return new AboutSyncerImpl(context, key);
    }

    private void initSyncer() {
        sectionSyncer = SectionLoaderFactory.create(context, key);
        createService();
    }
}
